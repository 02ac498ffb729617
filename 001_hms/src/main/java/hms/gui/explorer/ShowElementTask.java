package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.ResourceLoader;

/**
 * Told the name of a basin, meteorologic or control model deleted from the project: the first
 * project tree node of that name (basin, then met, then control) leaves the tree, with its
 * folder once that is empty. A selection inside the node is cleared first.
 */
class ShowElementTask implements Runnable {
    final ExplorerPanel explorer;
    private final String elementName;

    ShowElementTask(ExplorerPanel explorer, String elementName) {
        this.explorer = explorer;
        this.elementName = elementName;
    }

    @Override
    public void run() {
        // Each folder is looked for first, as the find methods expect theirs to exist.
        ProjectListTreeNode node = null;
        if (this.explorer.findRootChild(ResourceLoader.getString("PE1_Basin")) != null) {
            node = this.explorer.findBasinNode(this.elementName);
        }
        if (node == null && this.explorer.findRootChild(ResourceLoader.getString("PE1_Met")) != null) {
            node = this.explorer.findMetNode(this.elementName);
        }
        if (node == null && this.explorer.findRootChild(ResourceLoader.getString("PE1_Control")) != null) {
            node = this.explorer.findControlNode(this.elementName);
        }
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
