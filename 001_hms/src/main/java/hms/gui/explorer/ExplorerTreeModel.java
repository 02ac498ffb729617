package hms.gui.explorer;

import hms.model.Project;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ExplorerTreeModel extends ProjectTreeModel
{
    Project project;

    public ExplorerTreeModel(TreeNode root, Project project)
    {
        super(root);
        this.project = project;
    }

    /**
     * Called when the userObject has been updated.
     *
     * @param path the  <code>TreePath</code> to the node whose content has changed
     *
     * @param newValue the <code>Object</code> that is to replace the existing
     *                 Object in the node [the user object]
     */
    public void valueForPathChanged(TreePath path, Object newValue)
    {
        // JTree calls this when an edit is committed. The last path component must be an
        // ExplorerNode. The renderer casts the user object to NodeData, so newValue must be one.
        ExplorerNode aNode = (ExplorerNode) path.getLastPathComponent();
        aNode.setUserObject(newValue);

        // Fires treeNodesChanged so the edited row is measured and painted again.
        nodeChanged(aNode); // call tree listeners
    }
}
