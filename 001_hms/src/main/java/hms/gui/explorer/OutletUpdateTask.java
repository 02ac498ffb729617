package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement2;

/**
 * Rebuilds a reservoir's tree node from the reservoir (its outlets, spillways, pumps and other
 * parts), keeping whether it was expanded; the reservoir's editor tabs are left as they are.
 */
class OutletUpdateTask implements Runnable {
    final ExplorerPanel explorer;
    private final BasinElement2 reservoir;
    private final Basin basin;

    OutletUpdateTask(ExplorerPanel explorer, BasinElement2 reservoir, Basin basin) {
        this.explorer = explorer;
        this.reservoir = reservoir;
        this.basin = basin;
    }

    @Override
    public void run() {
        ProjectListTreeNode node = this.explorer.findNodeInBasin(this.basin.name(), this.reservoir.getName());
        if (node == null) {
            return;
        }
        this.explorer.adjustLock(true);
        ProjectTreeModel model = (ProjectTreeModel) this.explorer.projectTree.getModel();
        boolean expanded = this.explorer.projectTree.isExpanded(new TreePath(model.getPathToRoot(node)));
        int children = node.getChildCount();
        for (int i = 0; i < children; i++) {
            model.removeNodeFromParent((ProjectListTreeNode) node.getFirstChild());
        }
        this.explorer.addReservoirNodes(node, this.basin, this.reservoir);
        this.explorer.selectReservoirTabNode(node, expanded);
        this.explorer.adjustLock(false);
        this.explorer.projectTree.repaint();
    }
}
