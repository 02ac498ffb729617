package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.ResourceLoader;

/**
 * Rebuilds the project tree's folders from the project, so the Time-Series Data folder shows the
 * gages the data manager now holds. The root stays expanded and the Time-Series Data folder is
 * expanded again when it was before.
 */
class RefreshTimeSeriesTask implements Runnable {
    final ExplorerPanel explorer;

    RefreshTimeSeriesTask(ExplorerPanel explorer) {
        this.explorer = explorer;
    }

    @Override
    public void run() {
        ProjectTreeModel model = (ProjectTreeModel) this.explorer.projectTree.getModel();
        ProjectListTreeNode root = (ProjectListTreeNode) model.getRoot();
        String label = ResourceLoader.getString("PE1_TS");
        ProjectListTreeNode folder = this.explorer.findRootChild(label);
        boolean expanded = folder != null
                && this.explorer.projectTree.isExpanded(new TreePath(model.getPathToRoot(folder)));
        this.explorer.adjustLock(true);
        this.explorer.projectTree.clearSelection();
        while (root.getChildCount() > 0) {
            model.removeNodeFromParent((ProjectListTreeNode) root.getFirstChild());
        }
        this.explorer.populateCategories(root);
        this.explorer.projectTree.expandRow(0);
        folder = this.explorer.findRootChild(label);
        if (expanded && folder != null) {
            this.explorer.projectTree.expandPath(new TreePath(model.getPathToRoot(folder)));
        }
        this.explorer.adjustLock(false);
    }
}
