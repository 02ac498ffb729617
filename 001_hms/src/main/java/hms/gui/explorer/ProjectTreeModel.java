package hms.gui.explorer;

import hms.NodeData;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Model of the project tree (the Project tab). Names are edited through ProjectTreeCellEditor,
 * which submits the rename itself, so an edited name never replaces a node's NodeData.
 */
public class ProjectTreeModel extends DefaultTreeModel
{
    public ProjectTreeModel(TreeNode root)
    {
        super(root);
    }

    /**
     * Called by the tree when an edit stops. A NodeData value replaces the node's user object;
     * the text of a rename is left to the cell editor, and the row is repainted.
     */
    public void valueForPathChanged(TreePath path, Object newValue)
    {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        if (newValue instanceof NodeData)
        {
            node.setUserObject(newValue);
        }
        nodeChanged(node);
    }
}
