/*
 * Rebuilds the node for the project's current met in place. It finds the node by name, records
 * whether it was expanded, removes every child, and lets buildMetNodes repopulate it with that
 * expansion. The node itself stays in the tree, so the path taken before the rebuild is still
 * valid. It is selected only while tab 0 is showing, but always scrolled into view.
 */
package hms.gui.explorer;

import javax.swing.tree.TreePath;

class ReloadNodeTask implements Runnable {
    final ExplorerPanel explorer;

    ReloadNodeTask(final ExplorerPanel explorer) {
        this.explorer = explorer;
    }

    @Override
    public void run() {
        String name = explorer.project.met().name();
        ProjectListTreeNode node = explorer.findMetNode(name);
        if (node != null) {
            ProjectTreeModel treeModel =
                    (ProjectTreeModel)explorer.projectTree.getModel();
            boolean expand = explorer.projectTree.isExpanded(new TreePath(treeModel.getPathToRoot(node)));
            int count = node.getChildCount();
            // Removing the first child count times empties the node, because each removal shifts
            // the rest forward.
            for (int i = 0; i < count; i++) {
                treeModel.removeNodeFromParent(
                        (ProjectListTreeNode)node.getFirstChild());
            }
            TreePath path = new TreePath(node.getPath());
            explorer.buildMetNodes(node,
                         explorer.project.met(),
                         expand);
            if (explorer.selectedTabIndex == 0) {
                explorer.projectTree.setSelectionPath(path);
            }
            explorer.projectTree.scrollPathToVisible(path);
        }
    }
}
