/*
 * Rebuilds a diversion's tree node after the diversion changes and, when needed, re-adds its
 * diversion method tab. run decides whether to re-add the tab, then finds the diversion node under
 * its basin by name. Between adjustLock(true) and adjustLock(false) it puts the new tab in the
 * closed tab's slot, empties the node, refills it from the diversion and reselects it with its
 * earlier expansion.
 */
package hms.gui.explorer;

import hms.model.basin.Basin;
import hms.model.basin.Diversion;

import javax.swing.tree.TreePath;

class ElementNodeRefresher implements Runnable {
    final ExplorerPanel owner2;

    private final Diversion diversion;
    private final Basin basin;

    ElementNodeRefresher(ExplorerPanel view, Diversion element, Basin basin) {
        this.owner2 = view;
        diversion = element;
        this.basin = basin;
    }

    @Override
    public void run() {
        // tabOpen becomes true when divertEditor shows this same diversion by equals, or when
        // divertEditor is null; an editor showing another diversion leaves it false.
        boolean tabOpen = false;
        if (owner2.divertEditor != null) {
            if (owner2.divertEditor.getDiversion().equals(diversion))
                tabOpen = true;
        } else
            tabOpen = true;

        // A null node skips everything, including the tab.
        ProjectListTreeNode node = owner2.findNodeInBasin(basin.name(), diversion.getName());
        if (node != null) {
            owner2.adjustLock(true);
            int tabPos = -1;
            if (tabOpen) {
                // closeDiversionMethodTab returns the index it freed, where the new tab goes; a
                // negative result falls back to the count from countMetScrollPanes.
                tabPos = owner2.closeDiversionMethodTab();
                if (tabPos < 0) // tab not open
                    tabPos = owner2.countMetScrollPanes();

                owner2.addDiversionMethodTab(diversion, basin, tabPos);
            }

            // children is read once, before the loop, because each removal lowers the count;
            // expansion is read before the node is emptied and passed to selectDivertTabNode.
            int children = node.getChildCount();
            ProjectTreeModel model = (ProjectTreeModel)owner2.projectTree.getModel();
            boolean expanded = owner2.projectTree.isExpanded(new TreePath(model.getPathToRoot(node)));
            for (int i = 0; i < children; i++)
                model.removeNodeFromParent((ProjectListTreeNode)node.getFirstChild());

            owner2.addDiversionNodes(node, basin, diversion);
            owner2.selectDivertTabNode(node, expanded);
            owner2.adjustLock(false);
            owner2.projectTree.repaint();
        }
    }
}
