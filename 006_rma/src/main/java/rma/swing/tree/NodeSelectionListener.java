package rma.swing.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import rma.swing.list.CheckableListItem;

/**
 * Toggles the check box of the tree node that is clicked, when the node is
 * (or holds) a CheckableListItem.
 */
public class NodeSelectionListener extends MouseAdapter {

    protected final JTree _tree;

    public NodeSelectionListener(JTree tree) {
        _tree = tree;
    }

    public void mousePressed(MouseEvent event) {
        int row = _tree.getRowForLocation(event.getX(), event.getY());
        if (row < 0 || !_tree.isEnabled()) {
            return;
        }
        TreePath path = _tree.getPathForRow(row);
        CheckableListItem item = CheckBoxTreeRenderer.getItem(path.getLastPathComponent());
        if (item == null) {
            return;
        }
        item.setSelected(!item.isSelected());
        _tree.repaint(_tree.getPathBounds(path));
        nodeToggled(path, item.isSelected());
    }

    /**
     * Called after a node's check box is toggled; subclasses act on it.
     */
    protected void nodeToggled(TreePath path, boolean selected) {
        if (_tree.getModel() instanceof javax.swing.tree.DefaultTreeModel
                && path.getLastPathComponent() instanceof javax.swing.tree.TreeNode) {
            ((javax.swing.tree.DefaultTreeModel) _tree.getModel()).nodeChanged(
                    (javax.swing.tree.TreeNode) path.getLastPathComponent());
        }
    }
}
