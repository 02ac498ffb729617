package hms.gui.explorer;

import hms.NodeType;

/**
 * Adds the node of a new optimization trial under the Optimization Trials folder of the compute tree,
 * with its objective function and parameter children, as a trial node selected gets them. The new
 * or copied trial is the current one by the time the task runs.
 */
class AddOptTrialNodeTask extends AddRunTreeNodeTask {

    AddOptTrialNodeTask(ExplorerPanel explorer, String name) {
        super(explorer, "PE2_OptTrial", NodeType.FOLDER, NodeType.OPTIMIZATION_TRIAL, name);
    }

    @Override
    protected void addChildren(ExplorerTreeModel2 model, ExplorerTreeNode node) {
        explorer.addObjectiveFunctionNodes(node);
    }
}
