package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.model.project.BasinRef;

/**
 * Appends one parameter node to the named optimization trial of the compute tree. Parameters
 * follow the objective function node and are numbered from 1.
 */
class AddParamNodeTask implements Runnable {
    final ExplorerPanel explorer;
    private final String trialName;

    AddParamNodeTask(ExplorerPanel explorer, String trialName) {
        this.explorer = explorer;
        this.trialName = trialName;
    }

    public void run() {
        ExplorerTreeNode trialNode = explorer.findPe2OptTrialNode(trialName);
        if (trialNode == null) {
            return;
        }
        ExplorerTreeModel2 model = (ExplorerTreeModel2)explorer.runTree.getModel();
        BasinRef ref = new BasinRef();
        // The first child is the objective function, so the child count is the new 1-based number.
        ref.setName(ResourceLoader.getString("PE2_Param") + " " + Integer.toString(Math.max(trialNode.getChildCount(), 1)));
        model.insertNodeInto(new ExplorerTreeNode(new NodeData(NodeType.OPTIMIZATION_PARAMETER, ref)), trialNode, trialNode.getChildCount());
    }
}
