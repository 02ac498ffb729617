/*
 * Rebuilds a source's tree node after the source changes and, when needed, re-adds its source
 * inflow tab. run decides whether to re-add the tab, then finds the source node under its basin by
 * name. Between adjustLock(true) and adjustLock(false) it puts the new tab in the closed tab's
 * slot, empties the node, refills it from the source and reselects it with its earlier expansion.
 */
package hms.gui.explorer;

import hms.model.basin.Basin;
import hms.model.basin.Source;

import javax.swing.tree.TreePath;

class ComponentNodeRefresher implements Runnable {
    final ExplorerPanel owner;

    private final Source source;
    private final Basin basin;

    ComponentNodeRefresher(ExplorerPanel view, Source handle, Basin basin) {
        this.owner = view;
        source = handle;
        this.basin = basin;
    }

    @Override
    public void run() {
        // tabOpen becomes true when graphPanel shows this same source by equals, or when
        // graphPanel is null; a panel showing another source leaves it false.
        boolean tabOpen = false;
        if (owner.graphPanel != null) {
            if (owner.graphPanel.getSource().equals(source)) {
                tabOpen = true;
            }
        } else {
            tabOpen = true;
        }
        // A null node skips everything, including the tab.
        ProjectListTreeNode node = owner.findNodeInBasin(basin.name(), source.getName());
        if (node != null) {
            owner.adjustLock(true);
            int tabPos = -1;
            if (tabOpen) {
                // The index of the tab closed by closeSummaryTab is reused for the new tab; a
                // negative result falls back to the count from countTsScrollPanes.
                tabPos = owner.closeSummaryTab();
                if (tabPos < 0) { // tab not open
                    tabPos = owner.countTsScrollPanes();
                }
                owner.addSourceInflowTab(source, basin, tabPos);
            }

            // children is captured before the loop because each removal shrinks the count, so
            // removing the first child that many times empties the node. Expansion is captured
            // first and passed to selectSourceTabNode.
            int children = node.getChildCount();
            ProjectTreeModel model = (ProjectTreeModel)owner.projectTree.getModel();
            boolean expanded = owner.projectTree.isExpanded(new TreePath(model.getPathToRoot(node)));
            for (int i = 0; i < children; i++)
            model.removeNodeFromParent((ProjectListTreeNode)node.getFirstChild());

            owner.addSourceNodes(node, basin, source);
            owner.selectSourceTabNode(node, expanded);
            owner.adjustLock(false);
            owner.projectTree.repaint();
        }
    }
}
