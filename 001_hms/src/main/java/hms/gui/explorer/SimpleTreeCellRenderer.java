/*
 * Picks icons for explorer tree cells holding ExplorerTreeNode values. Run, optimize, analysis and
 * forecast nodes get their own cached icons. Every other cell gets a standard folder icon or
 * componentIcon, by row, leaf and expansion state. Text, colors and enabled state are left as
 * DefaultTreeCellRenderer sets them.
 */
package hms.gui.explorer;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import hms.IconResources;
import hms.NodeData;
import hms.NodeType;

/**
 * Renders ExplorerTreeNode cells. The icons are loaded once here and reused for every cell.
 */
public class SimpleTreeCellRenderer
    extends DefaultTreeCellRenderer
{
    private ImageIcon runIcon;
    private ImageIcon optimizeIcon;
    private ImageIcon analysisIcon;
    private ImageIcon forecastIcon;
    private ImageIcon componentIcon;

    public SimpleTreeCellRenderer()
    {
        super();

        runIcon = IconResources.getIcon("EX_Run");
        optimizeIcon = IconResources.getIcon("EX_Optimize");
        analysisIcon = IconResources.getIcon("EX_Analysis");
        forecastIcon = IconResources.getIcon("EX_ForecastAlternative");
        componentIcon = IconResources.getIcon("EX_Component");
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
            boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // Must run first: it sets text and the default icon that the branches below replace.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        // Every value must be a ExplorerTreeNode whose user object is a NodeData. Anything else
        // throws ClassCastException.
        ExplorerTreeNode treeNode = (ExplorerTreeNode) value;
        NodeData nodeData = (NodeData) treeNode.getUserObject();
        NodeType nodeType = nodeData.getType();
        // For a node of none of the four types, a leaf at row 0 gets the closed folder icon, a
        // leaf at row 3 gets componentIcon, and an expanded inner node gets the open folder icon.
        if (nodeType.matches(NodeType.RUN))
            setIcon(runIcon);
        else if (nodeType.matches(NodeType.OPTIMIZE))
            setIcon(optimizeIcon);
        else if (nodeType.matches(NodeType.ANALYSIS))
            setIcon(analysisIcon);
        else if (nodeType.matches(NodeType.FORECAST_ALT))
            setIcon(forecastIcon);
        else if ((row == 0) && (leaf))
            setIcon(getClosedIcon());
        else if (leaf)
            setIcon(componentIcon);
        else if (expanded)
            setIcon(getOpenIcon());
        else
            setIcon(getClosedIcon());

        selected = sel;
        return this;
    }
}
