package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.model.basin.BasinElement2;
import hms.model.basin.Basin;

class ReachUpdateTask implements Runnable {
    final ExplorerPanel explorer;
    private final BasinElement2 reach;
    private final Basin element;

    ReachUpdateTask(final ExplorerPanel explorer, final BasinElement2 reach, final Basin element) {
        this.explorer = explorer;
        this.reach = reach;
        this.element = element;
    }

    @Override
    public void run() {
        // Unlike the source and sink tasks, a missing current route leaves this false, so the
        // route is not reinserted.
        boolean current = false;
        if (explorer.currentRoute != null) {
            if (explorer.currentRoute.getRouteName().equals(reach)) {
                current = true;
            }
        }
        ProjectListTreeNode node = 
                explorer.findNode(element.name(), reach.getName());
        if (node != null) {
            explorer.setUpdating(true);
            int index = -1;
            if (current) {
                if ((index = explorer.getRouteIndex()) < 0) {
                    index = explorer.getLastRouteIndex();
                }
                explorer.insertRoute(reach, element, index);
            }
            // Clears all children of the reach node, then repopulates it and restores the earlier
            // expansion via expandTree2.
            int count = node.getChildCount();
            ProjectTreeModel treeModel =
                    (ProjectTreeModel)explorer.projectTree.getModel();
            boolean expand = explorer.projectTree.isExpanded(new TreePath(treeModel.getPathToRoot(node)));
            for (int i = 0; i < count; i++) {
                treeModel.removeNodeFromParent(
                        (ProjectListTreeNode)node.getFirstChild());
            }
            explorer.populateRoute(node,
                          element,
                          reach);
            explorer.expandTree2(node,
                expand);
            explorer.setUpdating(false);
            explorer.projectTree.repaint();
        }
    }
}
