/*
 * Finds the node by basin name and source name and returns quietly when it is gone; otherwise all
 * of its children are replaced while the explorer's lock is held.
 */
package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.model.basin.Basin;
import hms.model.basin.Source;

/**
 * Rebuilds a source's tree node from the source, keeping whether it was expanded; the source's
 * editor tabs are left as they are.
 */
class MetUpdateTask implements Runnable {
    final ExplorerPanel explorer;
    private final Source source;
    private final Basin basin;

    MetUpdateTask(ExplorerPanel explorer, Source source, Basin basin) {
        this.explorer = explorer;
        this.source = source;
        this.basin = basin;
    }

    @Override
    public void run() {
        ProjectListTreeNode node = this.explorer.findNodeInBasin(this.basin.name(), this.source.getName());
        if (node == null) {
            return;
        }
        this.explorer.adjustLock(true);
        ProjectTreeModel model = (ProjectTreeModel) this.explorer.projectTree.getModel();
        // Read before the children go, so that selectSourceTabNode can restore it.
        boolean expanded = this.explorer.projectTree.isExpanded(new TreePath(model.getPathToRoot(node)));
        int children = node.getChildCount();
        // The count is taken once and the first child is removed each time. With 3 children, index
        // 0 goes three times; a loop against a shrinking getChildCount() would stop after 2.
        for (int i = 0; i < children; i++) {
            model.removeNodeFromParent((ProjectListTreeNode) node.getFirstChild());
        }
        this.explorer.addSourceNodes(node, this.basin, this.source);
        this.explorer.selectSourceTabNode(node, expanded);
        this.explorer.adjustLock(false);
        this.explorer.projectTree.repaint();
    }
}
