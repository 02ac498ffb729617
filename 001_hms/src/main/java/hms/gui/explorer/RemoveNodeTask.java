/*
 * Clears a tree selection that lies under the named basin node and, when asked, refreshes that
 * node. While the load state is not 0, the selection check is skipped and only the refresh runs.
 */
package hms.gui.explorer;

import javax.swing.tree.TreePath;

class RemoveNodeTask implements Runnable {
    final ExplorerPanel explorer;
    private final boolean removeChildren;
    private final String nodeName;

    RemoveNodeTask(
            final ExplorerPanel explorer,
            final boolean removeChildren,
            final String nodeName) {
        this.explorer = explorer;
        this.removeChildren = removeChildren;
        this.nodeName = nodeName;
    }

    @Override
    public void run() {
        if (explorer.getLoadState() != 0) {
            if (removeChildren) {
                explorer.refreshNode(nodeName);
            }
            return;
        }
        TreePath path = explorer.projectTree.getSelectionPath();
        // Clears the selection when the selected node has the found basin node as an ancestor
        // according to isNodeAncestor.
        if (path != null &&
            ((ProjectListTreeNode)path.getLastPathComponent()).isNodeAncestor(
            explorer.findBasinNode(nodeName))) {
            explorer.projectTree.clearSelection();
        }
        // The refresh runs after the selection is cleared, so no selection points into children
        // about to be rebuilt.
        if (removeChildren) {
            explorer.refreshNode(nodeName);
        }
    }
}
