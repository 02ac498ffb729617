package hms.gui.explorer;

import javax.swing.tree.TreePath;

/**
 * Removes the node of a control specification from the Control node of the project tree, and the
 * Control node too once it is left empty. A removed selection moves to the Control node.
 */
class RemoveControlChildTask implements Runnable {
    final ExplorerPanel explorer;
    private final String name;

    RemoveControlChildTask(ExplorerPanel explorer, String name) {
        this.explorer = explorer;
        this.name = name;
    }

    public void run() {
        ProjectListTreeNode node = explorer.findControlNode(name);
        if (node == null) {
            return;
        }
        ProjectTreeModel model = (ProjectTreeModel)explorer.projectTree.getModel();
        ProjectListTreeNode parent = (ProjectListTreeNode)node.getParent();
        boolean selected = explorer.projectTree.isPathSelected(new TreePath(model.getPathToRoot(node)));

        explorer.adjustLock(true);
        model.removeNodeFromParent(node);
        if (parent.getChildCount() == 0) {
            model.removeNodeFromParent(parent);
            parent = null;
        }
        explorer.adjustLock(false);

        if (selected && parent != null) {
            TreePath path = new TreePath(model.getPathToRoot(parent));
            explorer.projectTree.setSelectionPath(path);
            explorer.projectTree.scrollPathToVisible(path);
        }
    }
}
