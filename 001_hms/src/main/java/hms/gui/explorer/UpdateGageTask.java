package hms.gui.explorer;

import javax.swing.tree.TreeNode;

/**
 * A value of the open basin changed in row row, column col of its element table: the element
 * node at that row of the basin node is redrawn, or the basin node itself when the row has no
 * node.
 */
class UpdateGageTask implements Runnable {
    final ExplorerPanel explorer;
    private final ProjectListTreeNode basinNode;
    private final int row;
    private final int value;
    private final int col;

    UpdateGageTask(ExplorerPanel explorer, ProjectListTreeNode basinNode, int row, int value, int col) {
        this.explorer = explorer;
        this.basinNode = basinNode;
        this.row = row;
        this.value = value;
        this.col = col;
    }

    @Override
    public void run() {
        if (this.basinNode == null || this.basinNode.getParent() == null) {
            return;
        }
        ProjectTreeModel model = (ProjectTreeModel) this.explorer.projectTree.getModel();
        TreeNode node = this.basinNode;
        if (this.row >= 0 && this.row < this.basinNode.getChildCount()) {
            node = this.basinNode.getChildAt(this.row);
        }
        model.nodeChanged(node);
    }
}
