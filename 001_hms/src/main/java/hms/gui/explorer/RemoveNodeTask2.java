/*
 * Checks the Meteorologic folder and the model node, then asks findChildNode for the child. It
 * clears a selection inside the child and removes the child through the model while the explorer
 * is locked. Unlike RemoveNamedChildTask, it does not check the child's type.
 */
package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.ResourceLoader;

/**
 * Removes the child named childName, of whatever type, from the node of the meteorologic model
 * metName. A selection inside it is cleared.
 */
class RemoveNodeTask2 implements Runnable {
    final ExplorerPanel explorer;
    private final String metName;
    private final String childName;

    RemoveNodeTask2(ExplorerPanel explorer, String metName, String childName) {
        this.explorer = explorer;
        this.metName = metName;
        this.childName = childName;
    }

    @Override
    public void run() {
        // If either the folder or the model node is missing, the task ends before findChildNode is
        // called.
        if (this.explorer.findRootChild(ResourceLoader.getString("PE1_Met")) == null
                || this.explorer.findMetNode(this.metName) == null) {
            return;
        }
        ProjectListTreeNode node = this.explorer.findChildNode(this.metName, this.childName);
        if (node == null) {
            return;
        }
        // The selection is cleared before removal, while the selected path is still part of the
        // tree.
        TreePath path = this.explorer.projectTree.getSelectionPath();
        if (path != null && ((ProjectListTreeNode) path.getLastPathComponent()).isNodeAncestor(node)) {
            this.explorer.projectTree.clearSelection();
        }
        ProjectTreeModel model = (ProjectTreeModel) this.explorer.projectTree.getModel();
        this.explorer.adjustLock(true);
        model.removeNodeFromParent(node);
        this.explorer.adjustLock(false);
    }
}
