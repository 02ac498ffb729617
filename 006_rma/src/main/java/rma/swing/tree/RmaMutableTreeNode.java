package rma.swing.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node that knows its model, so that it can change the tree itself
 * (remove itself, add children) with the tree told of it.
 */
public class RmaMutableTreeNode extends DefaultMutableTreeNode {

    protected RmaTreeModel _treeModel;

    public RmaMutableTreeNode(RmaTreeModel model) {
        super();
        _treeModel = model;
    }

    public RmaMutableTreeNode(RmaTreeModel model, Object userObject) {
        super(userObject);
        _treeModel = model;
    }

    public RmaTreeModel getTreeModel() {
        return _treeModel;
    }

    public void setTreeModel(RmaTreeModel model) {
        _treeModel = model;
    }

    /**
     * Adds the child at the end through the model.
     */
    public void addChild(RmaMutableTreeNode child) {
        _treeModel.insertNodeInto(child, this, getChildCount());
    }

    /**
     * Tells the model that this node changed.
     */
    public void nodeChanged() {
        if (_treeModel != null) {
            _treeModel.nodeChanged(this);
        }
    }
}
