/*
 * Inserts an optimization trial node named name into the basin tree, keeping the trials in name
 * order. When the project's optimizer manager lists exactly one trial, the PE3 trial folder is
 * first created at the root position chosen by the explorer's section index. The folder is then
 * looked up by that same resource-string name and the trial is inserted under it.
 */
package hms.gui.explorer;

import java.util.List;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.model.data.DataSettings;
import hms.model.project.BasinRef;

/**
 * A <code>Runnable</code> task that inserts a PE3 Trial node
 */
class InsertTrialNodeTask implements Runnable
{
    ExplorerPanel explorer;
    private final String name;

    InsertTrialNodeTask(ExplorerPanel explorer, String name)
    {
        this.explorer = explorer;
        this.name = name;
    }

    public void run()
    {
        int i;
        int index;
        int size;
        BasinRef basinRef;

        ExplorerTreeModel model = (ExplorerTreeModel)explorer.basinTree.getModel();
        ExplorerNode root = (ExplorerNode)model.getRoot();

        List basinOptMgrList = explorer.project.basinOptimizerManager().listTrials();
        // A trial list of size one means the folder does not yet exist, so it is created before
        // the lookup that follows.
        if(basinOptMgrList.size() == 1)
        {
            // insert OptTrial parent folder.
            basinRef = new BasinRef();
            basinRef.setName(ResourceLoader.getString("PE3_OptTrial"));

            NodeData nodeData = new NodeData(NodeType.FOLDER, basinRef);
            ExplorerNode newNode = new ExplorerNode(nodeData);
            int insertIndex = explorer.findSectionIndex(basinRef.getName());

            model.insertNodeInto(newNode, root, insertIndex);
        }
        ExplorerNode optTrialNode = explorer.findPe3Node(ResourceLoader.getString("PE3_OptTrial"));

        // insert child trial node
        size = optTrialNode.getChildCount();

        // find spot to insert to keep alphabetical order
        index = size;
        // index starts at size, so the node is appended when no child sorts after the new name.
        // Otherwise it takes the position of the first child that does.
        for(i=0; i<size; i++)
        {
            ExplorerNode child = (ExplorerNode)optTrialNode.getChildAt(i);
            NodeData nodeData = (NodeData)child.getUserObject();

            // compare values
            if(DataSettings.nameComparator().compare(this.name, nodeData.getReference().getName()) < 0)
            {
                index = i;
                break;
            }
        }

        basinRef = new BasinRef();
        basinRef.setName(this.name);

        NodeData nodeData = new NodeData(NodeType.OPT_TRIAL, basinRef);
        ExplorerNode newNode = new ExplorerNode(nodeData);

        model.insertNodeInto(newNode, optTrialNode, index);
    }


}
