package rma.swing.tree;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * A tree model whose default root is an RmaMutableTreeNode that knows this
 * model.
 */
public class RmaTreeModel extends DefaultTreeModel {

    public RmaTreeModel() {
        super(null);
        setRoot(new RmaMutableTreeNode(this));
    }

    public RmaTreeModel(TreeNode root) {
        super(root);
    }
}
