/*
 * Rebuilds a reach's tree node after the reach changes and, when needed, re-adds its channel-loss
 * tab. run decides whether to re-add the tab, then finds the reach node under its basin by name.
 * Between adjustLock(true) and adjustLock(false) it puts the new tab in the closed tab's slot,
 * empties the node, refills it from the reach and reselects it with its earlier expansion.
 */
package hms.gui.explorer;

import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

import javax.swing.tree.TreePath;

class BasinNodeRefresher implements Runnable {
    final ExplorerPanel owner;

    private final ReachComponent reach;
    private final Basin basin;

    BasinNodeRefresher(ExplorerPanel view, ReachComponent handle, Basin basin) {
        this.owner = view;
        reach = handle;
        this.basin = basin;
    }

    @Override
    public void run() {
        // tabOpen becomes true when the held channel-loss panel shows this same reach by equals,
        // or when no such panel is held; a panel showing another reach leaves it false.
        boolean tabOpen = false;
        if (owner.channelLossPanel != null) {
            if (owner.channelLossPanel.getReach().equals(reach)) {
                tabOpen = true;
            }
        } else {
            tabOpen = true;
        }
        // A null node, meaning the name is not found in that basin, skips all work, including the
        // tab.
        ProjectListTreeNode node = owner.findNodeInBasin(basin.name(), reach.getName());
        if (node != null) {
            owner.adjustLock(true);
            int tabPos = -1;
            if (tabOpen) {
                // closeColorTab returns the index of the tab it closed, so the new tab takes that
                // slot; a negative result falls back to the index from countCodeTabs.
                tabPos = owner.closeColorTab();
                if (tabPos < 0) { // tab not open
                    tabPos = owner.countCodeTabs();
                }
                owner.addChannelLossTab(reach, basin, tabPos);
            }

            // children is read once, before the loop, because each removal shrinks the count;
            // removing the first child that many times empties the node. Expansion is read before
            // the children go and is handed to selectRouteTabNode after they are re-added.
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
