/*
 * Rebuilds a diversion's tree node and, when needed, re-adds its diversion sediment tab after the
 * diversion changes. run decides whether to re-add the tab, then finds the diversion node under
 * its basin by name. Between adjustLock(true) and adjustLock(false) it puts the new tab in the
 * closed tab's slot, empties and refills the node, and reselects it with its earlier expansion.
 */
package hms.gui.explorer;

import hms.model.basin.Basin;
import hms.model.basin.Diversion;

import javax.swing.tree.TreePath;

class ElementNodeReloader implements Runnable {
    final ExplorerPanel owner;

    private final Diversion diversion;
    private final Basin basin;

    ElementNodeReloader(ExplorerPanel view, Diversion element, Basin basin) {
        this.owner = view;
        diversion = element;
        this.basin = basin;
    }

    @Override
    public void run() {
        // tabOpen becomes true when diversionSedimentEditor shows this same diversion by equals,
        // or when it is null; an editor showing another diversion leaves it false.
        boolean tabOpen = false;
        if (owner.diversionSedimentEditor != null) {
            if (owner.diversionSedimentEditor.getDiversion().equals(diversion))
                tabOpen = true;
        } else
            tabOpen = true;

        // A null node skips everything, including the tab.
        ProjectListTreeNode node = owner.findNodeInBasin(basin.name(), diversion.getName());
        if (node != null) {
            owner.adjustLock(true);
            int tabPos = -1;

            if (tabOpen) {
                // closeMetricTab returns the index of the tab it closed, so the sediment tab takes
                // that slot; a negative result falls back to countMetAndControlPanes.
                tabPos = owner.closeMetricTab();
                if (tabPos < 0) // tab not open
                    tabPos = owner.countMetAndControlPanes();
                owner.addDiversionSedimentTab(diversion, basin, tabPos);
            }

            // children is read before the loop because each removal shrinks the count; expansion
            // is read before the node is emptied and passed to selectDivertTabNode.
            int children = node.getChildCount();
            ProjectTreeModel model = (ProjectTreeModel)owner.projectTree.getModel();
            boolean expanded = owner.projectTree.isExpanded(new TreePath(model.getPathToRoot(node)));
            for (int i = 0; i < children; i++)
                model.removeNodeFromParent((ProjectListTreeNode)node.getFirstChild());

            owner.addDiversionNodes(node, basin, diversion);
            owner.selectDivertTabNode(node, expanded);
            owner.adjustLock(false);
            owner.projectTree.repaint();
        }
    }
}
