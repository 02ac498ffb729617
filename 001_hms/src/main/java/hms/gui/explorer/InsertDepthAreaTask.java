/*
 * Adds a depth-area alias entry named name to the basin tree, in name order under the depth-area
 * folder. When the project reports exactly one depth-area analysis, the folder node is created
 * first at the root position chosen by the explorer's section index. The folder is then looked up
 * by its resource-string name, and the alias node is inserted beneath it.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.model.data.DataSettings;
import hms.model.project.BasinRef;
import hms.model.project.compute.AnalysisType;

/**
 * A <code>Runnable</code> task that inserts a depth-area alias node under a
 * depth-area analysis node.
 */
class InsertDepthAreaTask implements Runnable
{
    ExplorerPanel explorer;
    private final String name;

    InsertDepthAreaTask(ExplorerPanel explorer, String name)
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

        // A count of exactly one is taken to mean the folder is not yet in the tree, so it is
        // built here with the same resource-string name used for the lookup below.
        if(explorer.project.getAnalysisManager().countAnalyses(AnalysisType.DEPTH_AREA) == 1)
        {
            // no depth-folder folders present, insert it
            basinRef = new BasinRef();
            basinRef.setName(ResourceLoader.getString("PE3_DepthArea"));

            NodeData nodeData = new NodeData(NodeType.DEPTH_AREA_FOLDER, basinRef);
            ExplorerNode newNode = new ExplorerNode(nodeData);
            int insertIndex = explorer.findSectionIndex(basinRef.getName());

            model.insertNodeInto(newNode, root, insertIndex);
        }
        ExplorerNode depthAreaNode = explorer.findPe3Node(ResourceLoader.getString("PE3_DepthArea"));
        // insert depth area alias under depth area analysis node
        size = depthAreaNode.getChildCount();

        // keep alias's in alphabetical order
        index = size;
        // Sorted insertion: index starts at size, so the node is appended when no existing name
        // sorts after it. Otherwise it goes before the first child the comparator places after the
        // new name. With children A and C and the name B, the loop stops at C and index becomes 1.
        for(i=0; i<size; i++)
        {
            ExplorerNode child = (ExplorerNode)depthAreaNode.getChildAt(i);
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
        NodeData nodeData = new NodeData(NodeType.DEPTH_AREA, basinRef);
        ExplorerNode newNode = new ExplorerNode(nodeData);

        model.insertNodeInto(newNode, depthAreaNode, index);
    }

}
