/*
 * Chooses the icon and enabled state of each explorer tree cell from the type in its NodeData. The
 * constructor looks the icons up once from IconResources by key, and every call reuses them.
 * getTreeCellRendererComponent first lets DefaultTreeCellRenderer set text, colors and a default
 * icon, then replaces the icon. The seven basin element types pick a checked or plain variant by
 * NodeData.isChecked(). Every listed type also calls updateEnabled, which greys the cell unless
 * the ExplorerNode's getChecked() is true.
 */
package hms.gui.explorer;

import hms.IconResources;
import hms.NodeData;
import hms.NodeType;
import hms.model.Project;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Component used to draw/edit cells in a project <code>TreeModel</code>
 *
 * @see javax.swing.tree.TreeModel
 * @see hms.gui.explorer.ExplorerTreeModel
 */
public class ProjectTreeCellRenderer extends DefaultTreeCellRenderer
{
    // Cached resource images
    private ImageIcon subbasinIcon;
    private ImageIcon reservoirIcon;
    private ImageIcon sinkIcon;
    private ImageIcon sourceIcon;
    private ImageIcon reachIcon;
    private ImageIcon junctionIcon;
    private ImageIcon diversionIcon;

    /**
     * Checked variants of the element icons, used when the node's data reports isChecked() true.
     */
    private ImageIcon subbasinCheckedIcon;
    private ImageIcon reservoirCheckedIcon;
    private ImageIcon sinkCheckedIcon;
    private ImageIcon sourceCheckedIcon;
    private ImageIcon reachCheckedIcon;
    private ImageIcon junctionCheckedIcon;
    private ImageIcon diversionCheckedIcon;

    /**
     * Icons for the four run-like node types, which have no checked variant.
     */
    private ImageIcon runIcon;
    private ImageIcon optimizeIcon;
    private ImageIcon analysisIcon;
    private ImageIcon forecastIcon;

    /**
     * componentIcon is shared by control editor, browser, grid and bookmark nodes, and by leaves
     * of any unlisted type.
     */
    private ImageIcon componentIcon;
    private ImageIcon graphIcon;
    private ImageIcon summaryTableIcon;
    private ImageIcon globalSummaryTableIcon;
    private ImageIcon timeSeriesTableIcon;

    /**
     * Construct a renderer that draws elements corresponding to the specified
     * project.
     *
     * @param project the corresponding project
     */
    public ProjectTreeCellRenderer(Project project)
    {
        // Icons are fetched here once per renderer, so rendering a cell only picks a cached
        // reference.
        super();

        subbasinIcon = IconResources.getIcon("EX_Subbasin");
        reservoirIcon = IconResources.getIcon("EX_Reservoir");
        sinkIcon = IconResources.getIcon("EX_Sink");
        sourceIcon = IconResources.getIcon("EX_Source");
        reachIcon = IconResources.getIcon("EX_Reach");
        junctionIcon = IconResources.getIcon("EX_Junction");
        diversionIcon = IconResources.getIcon("EX_Diversion");

        subbasinCheckedIcon = IconResources.getIcon("EX_SubbasinCP");
        reservoirCheckedIcon = IconResources.getIcon("EX_ReservoirCP");
        sinkCheckedIcon = IconResources.getIcon("EX_SinkCP");
        sourceCheckedIcon = IconResources.getIcon("EX_SourceCP");
        reachCheckedIcon = IconResources.getIcon("EX_ReachCP");
        junctionCheckedIcon = IconResources.getIcon("EX_JunctionCP");
        diversionCheckedIcon = IconResources.getIcon("EX_DiversionCP");

        runIcon = IconResources.getIcon("EX_Run");
        optimizeIcon = IconResources.getIcon("EX_Optimize");
        analysisIcon = IconResources.getIcon("EX_Analysis");
        forecastIcon = IconResources.getIcon("EX_ForecastAlternative");

        summaryTableIcon = IconResources.getIcon("EX_SummaryTable");
        graphIcon = IconResources.getIcon("EX_Graph");
        globalSummaryTableIcon = IconResources.getIcon("EX_GlobalSummaryTable");
        timeSeriesTableIcon = IconResources.getIcon("EX_TimeSeriesTable");

        componentIcon = IconResources.getIcon("EX_Component");
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
            boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // Must run first: the superclass sets text, colors, selection, enabled state from the tree
        // and a default icon, and the code below only replaces the icon and enabled flag.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        // The value must be an ExplorerNode whose user object is NodeData; any other value throws
        // ClassCastException.
        ExplorerNode treeNode = (ExplorerNode) value;
        NodeData nodeData = (NodeData) treeNode.getUserObject();
        NodeType nodeType = nodeData.getType();
        // Branches are tested in order, and the first whose matches() call returns true decides
        // the icon.
        if (nodeType.matches(NodeType.SUBBASIN))
        {
            // For example, a subbasin whose data reports isChecked() true gets
            // subbasinCheckedIcon, otherwise subbasinIcon. The six other element types repeat this
            // pattern.
            if (nodeData.isChecked())
                setIcon(subbasinCheckedIcon);
            else
                setIcon(subbasinIcon);
            // Enabled state comes from the ExplorerNode's getChecked(), not from the
            // NodeData.isChecked() used for the icon, so the two can differ.
            updateEnabled(treeNode);
        }
        else if (nodeType.matches(NodeType.RESERVOIR))
        {
            if (nodeData.isChecked())
                setIcon(reservoirCheckedIcon);
            else
                setIcon(reservoirIcon);
            updateEnabled(treeNode);
        }
        else if (nodeType.matches(NodeType.SINK))
        {
            if (nodeData.isChecked())
                setIcon(sinkCheckedIcon);
            else
                setIcon(sinkIcon);
            updateEnabled(treeNode);
        }
        else if (nodeType.matches(NodeType.SOURCE))
        {
            if (nodeData.isChecked())
                setIcon(sourceCheckedIcon);
            else
                setIcon(sourceIcon);
            updateEnabled(treeNode);
        }
        else if (nodeType.matches(NodeType.REACH))
        {
            if (nodeData.isChecked())
                setIcon(reachCheckedIcon);
            else
                setIcon(reachIcon);
            updateEnabled(treeNode);
        }
        else if (nodeType.matches(NodeType.DIVERSION))
        {
            if (nodeData.isChecked())
                setIcon(diversionCheckedIcon);
            else
                setIcon(diversionIcon);
            updateEnabled(treeNode);
        }
        else if (nodeType.matches(NodeType.JUNCTION))
        {
            if (nodeData.isChecked())
                setIcon(junctionCheckedIcon);
            else
                setIcon(junctionIcon);
            updateEnabled(treeNode);
        }
        else if (nodeType.matches(NodeType.RUN))
        {
            // Run, optimize, analysis and forecast nodes get a fixed icon but still follow the
            // node's checked state for enabling.
            setIcon(runIcon);
            updateEnabled(treeNode);
        }
        else if (nodeType.matches(NodeType.OPTIMIZE))
        {
            setIcon(optimizeIcon);
            updateEnabled(treeNode);
        }
        else if (nodeType.matches(NodeType.ANALYSIS))
        {
            setIcon(analysisIcon);
            updateEnabled(treeNode);
        }
        else if (nodeType.matches(NodeType.FORECAST_ALT))
        {
            setIcon(forecastIcon);
            updateEnabled(treeNode);
        }
        else if (
                nodeType.matches(NodeType.GRAPH_ONE) || nodeType.matches(NodeType.GRAPH_TWO)
                        || nodeType.matches(NodeType.GRAPH_THREE) || nodeType.matches(NodeType.GRAPH_FOUR)
                        || nodeType.matches(NodeType.GRAPH_FIVE) || nodeType.matches(NodeType.GRAPH_SIX)
                        || nodeType.matches(NodeType.GRAPH_SEVEN) || nodeType.matches(NodeType.GRAPH_EIGHT))
        {
            // All eight graph types share one icon.
            setIcon(graphIcon);
            updateEnabled(treeNode);
        }
        else if (
                nodeType.matches(NodeType.OUTFLOW_SUMMARY) || nodeType.matches(NodeType.OUTFLOW_EDITOR)
                        || nodeType.matches(NodeType.LOSS_EDITOR) || nodeType.matches(NodeType.LOSS_SUMMARY)
                        || nodeType.matches(NodeType.EVAP_EDITOR) || nodeType.matches(NodeType.EVAP_SUMMARY)
                        || nodeType.matches(NodeType.DETAIL_SUMMARY))
        {
            // The editor and summary table types share summaryTableIcon, while the detail view
            // below gets the global summary icon.
            setIcon(summaryTableIcon);
            updateEnabled(treeNode);
        }
        else if (nodeType.matches(NodeType.DETAIL_VIEW))
        {
            setIcon(globalSummaryTableIcon);
            updateEnabled(treeNode);
        }
        else if (nodeType.matches(NodeType.CONTROL_EDITOR))
        {
            // Control editor, browser, grid and bookmark all get componentIcon, each in its own
            // branch.
            setIcon(componentIcon);
            updateEnabled(treeNode);
        }
        else if (nodeType.matches(NodeType.BROWSER))
        {
            setIcon(componentIcon);
            updateEnabled(treeNode);
        }
        else if (nodeType.matches(NodeType.GRID))
        {
            setIcon(componentIcon);
            updateEnabled(treeNode);
        }
        else if (nodeType.matches(NodeType.BOOKMARK))
        {
            setIcon(componentIcon);
            updateEnabled(treeNode);
        }
        else if (
                nodeType.matches(NodeType.TIME_SERIES_A) ||
                        nodeType.matches(NodeType.TIME_SERIES_B) ||
                        nodeType.matches(NodeType.TIME_SERIES_C) ||
                        nodeType.matches(NodeType.TIME_SERIES_D))
        {
            // The four time series types share one table icon.
            setIcon(timeSeriesTableIcon);
            updateEnabled(treeNode);
        }
        else if ((row == 0) && (leaf))
            setIcon(getClosedIcon());
        else if (leaf)
            setIcon(componentIcon);
        else if (expanded)
            setIcon(getOpenIcon());
        else
            setIcon(getClosedIcon());

        // Unlisted types took the fallback branches above. A leaf in row 0 gets the closed folder
        // icon, other leaves get componentIcon, and inner nodes get the open or closed icon by
        // expansion. These cells keep the enabled state set by the superclass call. The same
        // component instance is returned for every cell.
        selected = sel;
        return this;
    }

    /**
     * Update the renderer for enabled/disable Components
     *
     * @param node checked
     */
    private void updateEnabled(ExplorerNode node)
    {
        // Example: a node whose getChecked() is false is drawn disabled even when the tree itself
        // is enabled.
        if (node.getChecked())
            this.setEnabled(true);
        else
            this.setEnabled(false);
    }
}
