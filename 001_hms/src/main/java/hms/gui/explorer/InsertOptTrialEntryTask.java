/*
 * Renames an optimization trial entry in the run tree by replacing its node. It removes the nodes
 * under the old and the new name, remembering whether either was selected, then inserts an
 * OPT_TRIAL node in name order under the PE2 trial root. The new node gets an objective-function
 * child followed by one numbered parameter child per entry in the trial's optimizer parameter
 * list. When the selected tab index is 1, the new node is scrolled into view and reselected if a
 * removed node had been selected.
 */
package hms.gui.explorer;

import java.util.List;

import javax.swing.tree.TreePath;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.model.data.DataSettings;
import hms.model.project.BasinRef;
import hms.model.project.optimizer.Optimizer;

/**
 * A <code>Runnable</code> task that updates the name of a PE2 Trial node.
 */
class InsertOptTrialEntryTask implements Runnable {
    ExplorerPanel explorer;
    private final String oldName;
    private final String newName;


    InsertOptTrialEntryTask(ExplorerPanel explorer, String oldName, String newName) {
        this.explorer = explorer;
        this.oldName = oldName;
        this.newName = newName;
    }

    public void run() {
        int i;
        int index;
        int size;
        ExplorerTreeNode child;
        ExplorerTreeNode rootNode;
        ExplorerTreeNode newNode;
        ExplorerTreeNode optTrialNode;
        NodeData nodeData;
        BasinRef basinRef;

        ExplorerTreeModel2 model = (ExplorerTreeModel2)explorer.runTree.getModel();

        // remove old Basin reference
        rootNode = this.explorer.findRootNode(ResourceLoader.getString("PE2_OptTrial"));
        optTrialNode = this.explorer.findPe2OptTrialNode(this.oldName);
        boolean bBasinSelected = false;
        if(optTrialNode != null) {
            // The selection test must come before removal, since getPathToRoot on a detached node
            // no longer reaches the tree root.
            TreePath myPath = new TreePath(model.getPathToRoot(optTrialNode));
            if(this.explorer.runTree.isPathSelected(myPath))
                bBasinSelected = true;

            model.removeNodeFromParent(optTrialNode);
        }

        // check to see if reference already exists
        optTrialNode = this.explorer.findPe2OptTrialNode(this.newName);
        if(optTrialNode != null) {
            TreePath myPath = new TreePath(model.getPathToRoot(optTrialNode));
            if(this.explorer.runTree.isPathSelected(myPath))
                bBasinSelected = true;

            model.removeNodeFromParent(optTrialNode);
        }

        // add new basinRef
        size = rootNode.getChildCount();
        index = size;
        // Sorted insertion: the default index is the child count, and the loop stops at the first
        // child whose name sorts after the new name.
        for(i=0; i<size; i++)
        {
            child = (ExplorerTreeNode)rootNode.getChildAt(i);
            nodeData = (NodeData)child.getUserObject();

            // compare values
            if(DataSettings.nameComparator().compare(this.newName, nodeData.getReference().getName()) < 0)
            {
                index = i;
                break;
            }
        }

        // create NodeData for new node
        basinRef = new BasinRef();
        basinRef.setName(this.newName);

        NodeData nodeData2 = new NodeData(NodeType.OPT_TRIAL, basinRef);
        newNode = new ExplorerTreeNode(nodeData2);

        model.insertNodeInto(newNode, rootNode, index);

        BasinRef basinRef3 = new BasinRef();
        basinRef3.setName(ResourceLoader.getString("PE2_ObjFun"));
        NodeData nodeData3 = new NodeData(NodeType.OPT_OBJECTIVE_FUNCTION, basinRef3);
        ExplorerTreeNode newNode3 = new ExplorerTreeNode(nodeData3);
        // The objective-function node is appended before any parameter node, so it sits first
        // beneath the trial.
        model.insertNodeInto(newNode3, newNode, newNode.getChildCount());

        // determine number of parameters in the optimization parameter list
        Optimizer basinOptimizer = explorer.project.basinOptimizerManager().getTrial(this.newName).getOptimizer(true);
        List basinOptimizerParameterList = null;
        if (basinOptimizer != null)
        {
            basinOptimizerParameterList = basinOptimizer.getParameters();
        }

        if(basinOptimizerParameterList != null && basinOptimizerParameterList.size() > 0) {
            // insert parameter entries
            BasinRef basinRef4 = null;
            ExplorerTreeNode newNode2 = null;
            // Only the size of the list is used. Each label is the parameter resource string, a
            // space and the 1-based position, so three parameters give labels ending in 1, 2 and
            // 3, appended after the objective function.
            for(i=0; i<basinOptimizerParameterList.size(); i++)
            {
                basinRef4 = new BasinRef();
                basinRef4.setName(new StringBuilder().append(ResourceLoader.getString("PE2_Param")).append(" ").append(Integer.toString(i+1)).toString());
                newNode2 = new ExplorerTreeNode(new NodeData(NodeType.OPT_PARAMETER, basinRef4));
                if(newNode2 != null) {
                    model.insertNodeInto(newNode2, newNode, newNode.getChildCount());
                }
            }

        }

        // Selection is restored only if one of the removed nodes had been selected. Scrolling
        // happens on tab 1 regardless.
        if(this.explorer.selectedTabIndex == 1)
        {
            TreePath path = new TreePath(model.getPathToRoot(newNode));
            if(bBasinSelected)
                this.explorer.runTree.setSelectionPath(path);
            this.explorer.runTree.scrollPathToVisible(path);
        }
    }
}
