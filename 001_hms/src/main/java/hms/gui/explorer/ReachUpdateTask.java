/*
 * Rebuilds the tree node for one reach in a basin and, when the code view belongs to that reach,
 * replaces its route tab. Unlike the source tasks, a null codeView means the reach is not current,
 * so no tab is touched. The work is bracketed by setUpdating(true) and setUpdating(false). If no
 * node is found, neither the tab nor the tree changes.
 */
package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.model.basin.ReachComponent;
import hms.model.basin.Basin;

class ReachUpdateTask implements Runnable {
    final ExplorerPanel explorer;
    private final ReachComponent reach;
    private final Basin element;

    ReachUpdateTask(final ExplorerPanel explorer, final ReachComponent reach, final Basin element) {
        this.explorer = explorer;
        this.reach = reach;
        this.element = element;
    }

    @Override
    public void run() {
        boolean current = false;
        if (explorer.codeView != null) {
            if (explorer.codeView.getParentName().equals(reach.getName())) {
                current = true;
            }
        }
        ProjectListTreeNode node = 
                explorer.findNodeInBasin(element.name(), reach.getName());
        if (node != null) {
            explorer.setUpdating(true);
            int index = -1;
            if (current) {
                // A negative result means no legend tab was closed, so the new route tab is placed
                // at the count of basin scroll panes.
                if ((index = explorer.closeLegendTab()) < 0) {
                    index = explorer.countBasinScrollPanes();
                }
                explorer.addRouteTab(reach, element, index);
            }
            // Clears all children of the reach node, then repopulates it and restores the earlier
            // expansion via selectRouteTabNode.
            int count = node.getChildCount();
            ProjectTreeModel treeModel =
                    (ProjectTreeModel)explorer.projectTree.getModel();
            // Read before the children are removed; afterwards the node would have no children to
            // show as expanded.
            boolean expand = explorer.projectTree.isExpanded(new TreePath(treeModel.getPathToRoot(node)));
            // Removing the first child count times empties the node, because each removal shifts
            // the remaining children forward.
            for (int i = 0; i < count; i++) {
                treeModel.removeNodeFromParent(
                        (ProjectListTreeNode)node.getFirstChild());
            }
            explorer.addReachNodes(node,
                          element,
                          reach);
            explorer.selectRouteTabNode(node,
                expand);
            explorer.setUpdating(false);
            explorer.projectTree.repaint();
        }
    }
}
