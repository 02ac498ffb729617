package hms.gui.explorer;

import hms.NodeType;

/**
 * Adds the node of a new simulation run under the Runs folder of the compute tree, with its
 * Ratio, Start and Save children in the order the tree is first built with.
 */
class AddRunNodeTask extends AddRunTreeNodeTask {

    AddRunNodeTask(ExplorerPanel explorer, String name) {
        super(explorer, "PE2_Runs", NodeType.FOLDER, NodeType.RUN, name);
    }

    @Override
    protected void addChildren(ExplorerTreeModel2 model, ExplorerTreeNode node) {
        addChild(model, node, "PE2_Ratio", NodeType.RUN_RATIO);
        addChild(model, node, "PE2_Start", NodeType.RUN_START);
        addChild(model, node, "PE2_Save", NodeType.RUN_SAVE);
    }
}
