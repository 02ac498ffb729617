/*
 * Draws tree cells with the default look, then swaps in a fixed icon for simulation and
 * alternative nodes, while the root and watershed nodes keep the default icons.
 */
package hec.util;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import rma.swing.RmaImage;

/**
 * Renders the icons of the tree nodes
 */
class TreeRenderer extends DefaultTreeCellRenderer
{
    private Icon _simulationIcon;
    private Icon _alternativeIcon;
    final ComputeConfigFileEditor _editor;

    public TreeRenderer(ComputeConfigFileEditor editor)
    {
        super();
        _editor = editor;
        _simulationIcon = RmaImage.getImageIcon("Images/Icons/comp.gif");
        _alternativeIcon = RmaImage.getImageIcon("Images/Icons/alternative.gif");
    }

    public Component getTreeCellRendererComponent(
                        JTree tree,
                        Object value,
                        boolean sel,
                        boolean expanded,
                        boolean leaf,
                        int row,
                        boolean hasFocus)
    {
        // The super call sets the icon on every call, so replacing it afterwards affects only this
        // cell, and the shared label does not carry the icon over to the next cell.
        JLabel renderer = (JLabel)super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if(value instanceof SimulationNode)
        {
            renderer.setIcon(_simulationIcon);
        }
        else if(value instanceof AlternativeNode)
        {
            renderer.setIcon(_alternativeIcon);
        }
        return renderer;
    }
}
