/*
 * After a rename, brings the trial node with the given name into view in the run tree, acting only
 * while tab index 1 is showing. If the current selection already belongs to that name, it is only
 * scrolled into view; otherwise the node is looked up and selected.
 */
package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.NodeData;
import hms.model.data.DataSettings;

class SelectNodeAfterRenameTask implements Runnable {
    final ExplorerPanel explorer;
    private final String nodeName;

    SelectNodeAfterRenameTask(final ExplorerPanel explorer, final String nodeName) {
        this.explorer = explorer;
        this.nodeName = nodeName;
    }

    @Override
    public void run() {
        // Any other tab index makes the task do nothing.
        if (explorer.selectedTabIndex == 1) {
            TreePath path = explorer.runTree.getSelectionPath();
            if (path != null) {
                ExplorerTreeNode currentNode = 
                        (ExplorerTreeNode)path.getLastPathComponent();
                // Only nodes in the second group are checked. An element node is compared by its
                // own item name. Graph and table nodes are compared by their parent's item name,
                // so a selected table under trial A counts as a match for A.
                if (currentNode.isSecondGroup()) {
                    boolean scroll = false;
                    if (currentNode.isSecondGroupElement()) {
                        Object reference =
                                ((NodeData)currentNode.getUserObject()).getItem().getName();
                        if (DataSettings.getNameComparer().equals(
                                (String)reference, nodeName)) {
                            scroll = true;
                        }
                    } else if (currentNode.isSecondGroupGraph()) {
                        Object reference =
                                ((NodeData)((ExplorerTreeNode)
                                currentNode.getParent()).getUserObject()).getItem().getName();
                        if (DataSettings.getNameComparer().equals(
                                (String)reference, nodeName)) {
                            scroll = true;
                        }
                    } else if (currentNode.isSecondGroupTable()) {
                        Object reference =
                                ((NodeData)((ExplorerTreeNode)
                                currentNode.getParent()).getUserObject()).getItem().getName();
                        if (DataSettings.getNameComparer().equals(
                                (String)reference, nodeName)) {
                            scroll = true;
                        }
                    }
                    // Keeps the existing selection, so an open graph or table under the renamed
                    // item stays selected instead of jumping to its parent.
                    if (scroll) {
                        explorer.runTree.scrollPathToVisible(path);
                        return;
                    }
                }
            }
            // Otherwise selects the trial node found by this name and scrolls to it; no match
            // changes nothing.
            ExplorerTreeNode node = explorer.findPe2OptTrialNode(nodeName);
            if (node != null) {
                ExplorerTreeModel2 treeModel =
                        (ExplorerTreeModel2)explorer.runTree.getModel();
                // The path is built from the model's root path, so it matches the nodes the run
                // tree shows.
                TreePath newPath = new TreePath(treeModel.getPathToRoot(node));
                explorer.runTree.setSelectionPath(newPath);
                explorer.runTree.scrollPathToVisible(newPath);
            }
        }
    }
}
