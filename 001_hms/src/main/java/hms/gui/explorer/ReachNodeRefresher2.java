/*
 * Rebuilds a reach's tree node after the reach changes and, when needed, replaces its sediment tab
 * at the same index. run decides whether to replace the tab, then finds the reach node under its
 * basin by name. Between adjustLock(true) and adjustLock(false) it replaces the tab, empties the
 * node, refills it from the reach and reselects it with its earlier expansion.
 */
package hms.gui.explorer;

import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

import javax.swing.tree.TreePath;

class ReachNodeRefresher2 implements Runnable {
    final ExplorerPanel owner;

    private final ReachComponent reach;
    private final Basin basin;

    ReachNodeRefresher2(ExplorerPanel view, ReachComponent handle, Basin basin) {
        this.owner = view;
        reach = handle;
        this.basin = basin;
    }

    @Override
    public void run() {
        // tabOpen becomes true when colorView shows this same reach by equals, or when colorView
        // is null; a view showing another reach leaves it false.
        boolean tabOpen = false;
        if (owner.colorView != null) {
            if (owner.colorView.getReach().equals(reach)) {
                tabOpen = true;
            }
        } else {
            tabOpen = true;
        }
        // A null node skips everything, including the tab.
        ProjectListTreeNode node = owner.findNodeInBasin(basin.name(), reach.getName());
        if (node != null) {
            owner.adjustLock(true);
            int tabPos = -1;
            if (tabOpen) {
                // The old method's Sediment tab is closed, and the new one opens at its index.
                tabPos = owner.tabs.indexOfComponent(owner.analysisScroll);
                // indexOfComponent returns -1 when analysisScroll is not a tab. Example: if it
                // sits at index 3, that tab is removed, colorView.cleanup runs, and
                // addSedimentRouteTab inserts at 3.
                if (tabPos >= 0) {
                    owner.tabs.removeTabAt(tabPos);
                    owner.colorView.cleanup();
                } else { // tab not open
                    tabPos = owner.countBasinScrollPanes();
                }
                owner.addSedimentRouteTab(reach, basin, tabPos);
            }

            // children is read before the loop because each removal shrinks the count; expansion
            // is read before the node is emptied and passed to selectRouteTabNode.
            int children = node.getChildCount();
            ProjectTreeModel model = (ProjectTreeModel)owner.projectTree.getModel();
            boolean expanded = owner.projectTree.isExpanded(new TreePath(model.getPathToRoot(node)));
            for (int i = 0; i < children; i++)
            model.removeNodeFromParent((ProjectListTreeNode)node.getFirstChild());

            owner.addReachNodes(node, basin, reach);
            owner.selectRouteTabNode(node, expanded);
            owner.adjustLock(false);
            owner.projectTree.repaint();
        }
    }
}
