package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.ResourceLoader;

/**
 * Removes the node of the named basin model from the project tree. A selection inside that node
 * is cleared first; the Basin Models folder goes too once it holds no basin.
 */
class ReloadTask implements Runnable {
    final ExplorerPanel explorer;
    private final String basinName;

    ReloadTask(ExplorerPanel explorer, String basinName) {
        this.explorer = explorer;
        this.basinName = basinName;
    }

    @Override
    public void run() {
        if (this.explorer.findRootChild(ResourceLoader.getString("PE1_Basin")) == null) {
            return;
        }
        ProjectListTreeNode node = this.explorer.findBasinNode(this.basinName);
        if (node == null) {
            return;
        }
        TreePath path = this.explorer.projectTree.getSelectionPath();
        if (path != null && ((ProjectListTreeNode) path.getLastPathComponent()).isNodeAncestor(node)) {
            this.explorer.projectTree.clearSelection();
        }
        ProjectTreeModel model = (ProjectTreeModel) this.explorer.projectTree.getModel();
        ProjectListTreeNode folder = (ProjectListTreeNode) node.getParent();
        this.explorer.adjustLock(true);
        model.removeNodeFromParent(node);
        if (folder != null && folder.getChildCount() == 0 && folder.getParent() != null) {
            model.removeNodeFromParent(folder);
        }
        this.explorer.adjustLock(false);
    }
}
