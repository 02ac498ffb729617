/*
 * Brings the run node with the given name into view in the run tree, acting only while tab index 1
 * is showing. If the current selection already belongs to that run, it is only scrolled into view;
 * otherwise the run node is looked up, selected and scrolled to.
 */
package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.NodeData;
import hms.model.data.DataSettings;

class SelectNodeTask implements Runnable {
    final ExplorerPanel explorer;
    private final String nodeName;

    SelectNodeTask(final ExplorerPanel explorer, final String nodeName) {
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
                // Only nodes in the first group are checked. An element node is compared by its
                // own item name. Graph, summary and table nodes are compared by their parent's
                // item name, so a summary under run A counts as a match for A.
                if (currentNode.isFirstGroup()) {
                    boolean scroll = false;
                    if (currentNode.isFirstGroupElement()) {
                        Object reference =
                                ((NodeData)currentNode.getUserObject()).getItem().getName();
                        if (DataSettings.getNameComparer().equals(
                                (String)reference, nodeName)) {
                            scroll = true;
                        }
                    } else if (currentNode.isFirstGroupGraph()) {
                        Object reference =
                                ((NodeData)((ExplorerTreeNode)
                                currentNode.getParent()).getUserObject()).getItem().getName();
                        if (DataSettings.getNameComparer().equals(
                                (String)reference, nodeName)) {
                            scroll = true;
                        }
                    } else if (currentNode.isFirstGroupSummary()) {
                        Object reference =
                                ((NodeData)((ExplorerTreeNode)
                                currentNode.getParent()).getUserObject()).getItem().getName();
                        if (DataSettings.getNameComparer().equals(
                                (String)reference, nodeName)) {
                            scroll = true;
                        }
                    } else if (currentNode.isFirstGroupTable()) {
                        Object reference =
                                ((NodeData)((ExplorerTreeNode)
                                currentNode.getParent()).getUserObject()).getItem().getName();
                        if (DataSettings.getNameComparer().equals(
                                (String)reference, nodeName)) {
                            scroll = true;
                        }
                    }
                    // Leaves the current selection as it is, so a graph, summary or table under
                    // the run stays in view instead of being replaced by the run node.
                    if (scroll) {
                        explorer.runTree.scrollPathToVisible(path);
                        return;
                    }
                }
            }
            // Otherwise selects the named run node and scrolls to it; an unknown name leaves the
            // selection unchanged.
            ExplorerTreeNode node = explorer.findPe2RunNode(nodeName);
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
