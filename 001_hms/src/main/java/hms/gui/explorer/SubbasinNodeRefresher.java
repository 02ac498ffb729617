package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * Rebuilds a subbasin's tree node after its surface method changed, and reopens its surface
 * tab at the place it had. The tab is rebuilt when no surface editor is open or the open one
 * edits this subbasin; an editor of another subbasin is left alone.
 */
class SubbasinNodeRefresher implements Runnable {
    final ExplorerPanel explorer;
    private final BasinModel subbasin;
    private final Basin basin;

    SubbasinNodeRefresher(ExplorerPanel explorer, BasinModel subbasin, Basin basin) {
        this.explorer = explorer;
        this.subbasin = subbasin;
        this.basin = basin;
    }

    @Override
    public void run() {
        boolean tabOpen = (this.explorer.flowPanel == null)
                || this.explorer.flowPanel.getParentName().equals(this.subbasin.getName());
        ProjectListTreeNode node = this.explorer.findNodeInBasin(this.basin.name(), this.subbasin.getName());
        if (node != null) {
            this.explorer.adjustLock(true);
            if (tabOpen) {
                // Reopened at the index it was closed from, else after the tabs before it.
                int tabPos = this.explorer.removeFlowTabs();
                if (tabPos < 0) {
                    tabPos = this.explorer.countCanopyTabs();
                }
                this.explorer.addSurfaceTabs(this.subbasin, this.basin, tabPos);
            }
            ProjectTreeModel model = (ProjectTreeModel) this.explorer.projectTree.getModel();
            boolean expanded = this.explorer.projectTree.isExpanded(new TreePath(model.getPathToRoot(node)));
            int children = node.getChildCount();
            for (int i = 0; i < children; i++) {
                model.removeNodeFromParent((ProjectListTreeNode) node.getFirstChild());
            }
            this.explorer.addSubbasinNodes(node, this.basin, this.subbasin);
            this.explorer.selectTabNode(node, expanded);
            this.explorer.adjustLock(false);
            this.explorer.projectTree.repaint();
        }
    }
}
