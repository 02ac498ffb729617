package hec.client;

import hec.model.SimulationRun;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * The simulation tree of the select-active-run dialog: the active run is shown in bold.
 */
public class ActiveRunTree extends SimulationTree
{
    final SelectActiveRunDialog dialog;

    public ActiveRunTree(SelectActiveRunDialog dialog, SimulationTreeNode root)
    {
        super(root);
        this.dialog = dialog;
        setCellRenderer(new ActiveRunRenderer());
    }

    /** a run's node in bold while the run is the active one */
    private static class ActiveRunRenderer extends DefaultTreeCellRenderer
    {
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                boolean leaf, int row, boolean hasFocus)
        {
            Component c = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            Object o = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode)value).getUserObject() : null;
            boolean active = o instanceof SimulationRun && ((SimulationRun)o).isActiveRun();
            c.setFont(c.getFont().deriveFont(active ? Font.BOLD : Font.PLAIN));
            return c;
        }
    }
}
