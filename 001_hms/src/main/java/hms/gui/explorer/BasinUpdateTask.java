/*
 * Rebuilds the explorer's tree node for one source in a basin and, when that source counts as
 * current, replaces its tab. Current means basinPanel is absent or shows this source. The work is
 * bracketed by setUpdating(true) and setUpdating(false). If no node is found, neither the tab nor
 * the tree changes.
 */
package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.model.basin.Basin;
import hms.model.basin.Source;

class BasinUpdateTask implements Runnable {
    final ExplorerPanel explorer;
    private final Source basin;
    private final Basin element;

    BasinUpdateTask(final ExplorerPanel explorer, final Source basin, final Basin element) {
        this.explorer = explorer;
        this.basin = basin;
        this.element = element;
    }

    @Override
    public void run() {
        boolean current = false;
        if (explorer.basinPanel != null) {
            if (explorer.basinPanel.getSource().equals(basin)) {
                current = true;
            }
        } else {
            current = true;
        }
        ProjectListTreeNode node = 
                explorer.findNodeInBasin(element.name(), basin.getName());
        if (node != null) {
            explorer.setUpdating(true);
            int index = -1;
            if (current) {
                // A negative result means no overview tab was closed, so the new tab is placed at
                // the count of time-series panes.
                if ((index = explorer.closeOverviewTab()) < 0) {
                    index = explorer.countTsAndPdPanes();
                }
                explorer.addSourceSedimentTab(basin, element, index);
            }
            int count = node.getChildCount();
            ProjectTreeModel treeModel =
                    (ProjectTreeModel)explorer.projectTree.getModel();
            // Expansion is read before the children go, so selectSourceTabNode can restore it
            // afterwards.
            boolean expand = explorer.projectTree.isExpanded(new TreePath(treeModel.getPathToRoot(node)));
            // Removing the first child count times empties the node, because each removal moves
            // the rest forward.
            for (int i = 0; i < count; i++) {
                treeModel.removeNodeFromParent(
                        (ProjectListTreeNode)node.getFirstChild());
            }
            explorer.addSourceNodes(node,
                           element,
                           basin);
            explorer.selectSourceTabNode(node,
                expand);
            explorer.setUpdating(false);
            explorer.projectTree.repaint();
        }
    }
}
