package hms.gui.explorer;

import hms.NodeType;

/**
 * Adds the node of a new optimization trial under the Optimization Trials folder of the compute tree,
 * with its objective function child first, as the tree is first built.
 */
class AddOptTrialNodeTask extends AddRunTreeNodeTask {

    AddOptTrialNodeTask(ExplorerPanel explorer, String name) {
        super(explorer, "PE2_OptTrial", NodeType.FOLDER, NodeType.OPTIMIZATION_TRIAL, name);
    }

    @Override
    protected void addChildren(ExplorerTreeModel2 model, ExplorerTreeNode node) {
        addChild(model, node, "PE2_ObjFun", NodeType.OBJECTIVE_FUNCTION);
    }
}
