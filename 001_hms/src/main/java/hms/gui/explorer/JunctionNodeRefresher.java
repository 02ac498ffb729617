/*
 * Rebuilds a reach's tree node after the reach changes and, when needed, re-adds its water quality
 * tab. run decides whether to re-add the tab, then finds the reach node under its basin by name.
 * Between adjustLock(true) and adjustLock(false) it puts the new tab in the closed tab's slot,
 * empties the node, refills it through addReachNodes and reselects it with its earlier expansion.
 */
package hms.gui.explorer;

import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

import javax.swing.tree.TreePath;

class JunctionNodeRefresher implements Runnable {
    final ExplorerPanel owner2;

    private final ReachComponent reach;
    private final Basin basin;

    JunctionNodeRefresher(ExplorerPanel view, ReachComponent handle, Basin basin) {
        owner2 = view;
        reach = handle;
        this.basin = basin;
    }

    @Override
    public void run() {
        // tabOpen becomes true when analysisPanel shows this same reach by equals, or when
        // analysisPanel is null; a panel showing another reach leaves it false.
        boolean tabOpen = false;
        if (owner2.analysisPanel != null) {
            if (owner2.analysisPanel.getReach().equals(reach)) {
                tabOpen = true;
            }
        } else {
            tabOpen = true;
        }
        // A null node skips everything, including the tab.
        ProjectListTreeNode node = owner2.findNodeInBasin(basin.name(), reach.getName());
        if (node != null) {
            owner2.adjustLock(true);
            int tabPos = -1;
            if (tabOpen) {
                // The index freed by closeAnalysisTab is reused for the water quality tab; a
                // negative result falls back to the count from countBasinAndSummaryPanes.
                tabPos = owner2.closeAnalysisTab();
                if (tabPos < 0) { // tab not open
                    tabPos = owner2.countBasinAndSummaryPanes();
                }
                owner2.addWaterQualityTab(reach, basin, tabPos);
            }

            // children is captured before the loop because each removal shrinks the count, so the
            // first child is removed that many times; expansion is captured first and passed to
            // selectRouteTabNode.
            int children = node.getChildCount();
            ProjectTreeModel model = (ProjectTreeModel)owner2.projectTree.getModel();
            boolean expanded = owner2.projectTree.isExpanded(new TreePath(model.getPathToRoot(node)));
            for (int i = 0; i < children; i++)
                model.removeNodeFromParent((ProjectListTreeNode)node.getFirstChild());

            owner2.addReachNodes(node, basin, reach);
            owner2.selectRouteTabNode(node, expanded);
            owner2.adjustLock(false);
            owner2.projectTree.repaint();
        }
    }
}
