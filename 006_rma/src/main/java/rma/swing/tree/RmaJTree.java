package rma.swing.tree;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * A tree that can expand all its rows.
 */
public class RmaJTree extends JTree {

    public RmaJTree() {
        super(new RmaTreeModel());
    }

    public RmaJTree(TreeModel model) {
        super(model);
    }

    /**
     * Expands every node; rows appear as their parents expand, so the loop
     * runs until the last row.
     */
    public void expandAll() {
        for (int row = 0; row < getRowCount(); row++) {
            expandRow(row);
        }
    }

    /**
     * Expands every node, or collapses all but the root.
     */
    public void expandAll(boolean expand) {
        if (expand) {
            expandAll();
        } else {
            collapseAll();
        }
    }

    public void collapseAll() {
        for (int row = getRowCount() - 1; row > 0; row--) {
            collapseRow(row);
        }
    }
}
