/*
 * Each call lets the superclass lay out the cell, then replaces only the icon, chosen by the
 * node's NodeData type. The seven element types are tried first and win over the category tests
 * that follow.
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
 * Renders the cells of the project tree (ProjectListTreeNode cells holding NodeData). Models,
 * basin elements and data items get their own icon, a basin element marked as a computation
 * point its checked variant; other nodes keep the folder and leaf icons of the superclass. The
 * icons are loaded once here.
 */
public class ProjectListCellRenderer extends DefaultTreeCellRenderer
{
    /**
     * Built once per renderer instance, so painting a cell never loads an icon.
     */
    private final ImageIcon basinIcon = IconResources.getIcon("EX_Basin");
    private final ImageIcon metIcon = IconResources.getIcon("EX_Meteorology");
    private final ImageIcon controlIcon = IconResources.getIcon("EX_ControlSpecifications");
    private final ImageIcon gageIcon = IconResources.getIcon("EX_Gage");
    private final ImageIcon pairedDataIcon = IconResources.getIcon("EX_PairedData");
    private final ImageIcon gridIcon = IconResources.getIcon("EX_GridData");
    private final ImageIcon componentIcon = IconResources.getIcon("EX_Component");

    /** Element node types, with their icon keys at the same index. */
    private static final NodeType[] ELEMENT_TYPES = {NodeType.SUBBASIN, NodeType.REACH, NodeType.RESERVOIR,
        NodeType.JUNCTION, NodeType.DIVERSION, NodeType.SOURCE, NodeType.SINK};
    /**
     * Must keep the length and order of ELEMENT_TYPES. The icon arrays are sized from this list,
     * while the render loop indexes them by position in ELEMENT_TYPES.
     */
    private static final String[] ELEMENT_KEYS = {"EX_Subbasin", "EX_Reach", "EX_Reservoir", "EX_Junction",
        "EX_Diversion", "EX_Source", "EX_Sink"};

    private final ImageIcon[] elementIcons = new ImageIcon[ELEMENT_KEYS.length];
    private final ImageIcon[] pointIcons = new ImageIcon[ELEMENT_KEYS.length];

    public ProjectListCellRenderer()
    {
        super();
        for (int i = 0; i < ELEMENT_KEYS.length; i++)
        {
            elementIcons[i] = IconResources.getIcon(ELEMENT_KEYS[i]);
            // The computation-point key is the element key plus "CP", so "EX_Reach" becomes
            // "EX_ReachCP".
            pointIcons[i] = IconResources.getIcon(ELEMENT_KEYS[i] + "CP");
        }
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
            boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // Called first because it sets the text, the selection colors and the default folder or
        // leaf icon; the setIcon calls below override only the icon.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        // A cell without a ProjectListTreeNode holding NodeData keeps everything the superclass
        // set.
        if (!(value instanceof ProjectListTreeNode)
                || !(((ProjectListTreeNode) value).getUserObject() instanceof NodeData))
        {
            return this;
        }
        NodeData nodeData = (NodeData) ((ProjectListTreeNode) value).getUserObject();
        NodeType nodeType = nodeData.getType();
        for (int i = 0; i < ELEMENT_TYPES.length; i++)
        {
            // The first index whose type matches decides the icon, and isChecked picks the
            // computation-point variant.
            if (nodeType.matches(ELEMENT_TYPES[i]))
            {
                setIcon(nodeData.isChecked() ? pointIcons[i] : elementIcons[i]);
                return this;
            }
        }
        // A type not matched here gets the component icon only as a leaf below row 0; row 0 and
        // non-leaf nodes keep the superclass icon.
        if (nodeType.matches(NodeType.BASIN))
            setIcon(basinIcon);
        else if (nodeType.matches(NodeType.MET))
            setIcon(metIcon);
        else if (nodeType.matches(NodeType.CONTROL_ITEM))
            setIcon(controlIcon);
        else if (nodeType.matches(NodeType.TIME_SERIES))
            setIcon(gageIcon);
        else if (nodeType.matches(NodeType.PAIRED_DATA_ITEM))
            setIcon(pairedDataIcon);
        else if (nodeType.matches(NodeType.PARAMETER_GRID))
            setIcon(gridIcon);
        else if (leaf && row > 0)
            setIcon(componentIcon);
        return this;
    }
}
