/*
 * Adds a run entry to the basin tree and records it in the explorer's run log. When the project's
 * run log holds exactly one run, a PE3 runs folder is created first at the root position from the
 * explorer's section index. The run node is then inserted in name order beneath that folder. The
 * first root row is expanded only when the tree had no children before this task ran.
 */
package hms.gui.explorer;

import java.util.List;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.model.data.DataSettings;
import hms.model.project.BasinRef;

/**
 * A <code>Runnable</code> task that inserts a PE2 Run reference node
 */
class InsertRunTask implements Runnable {
    ExplorerPanel explorer;
    private final String name;

    InsertRunTask(ExplorerPanel explorer, String name) {
        this.explorer = explorer;
        this.name = name;
    }

    public void run() {
        int index;
        int size;
        boolean bEmpty = false;

        ExplorerTreeModel model = (ExplorerTreeModel)explorer.basinTree.getModel();
        ExplorerNode root = (ExplorerNode)model.getRoot();

        // Emptiness is sampled before any insertion, so expandRow(0) runs only when this call
        // filled a tree that was previously empty.
        if(root.getChildCount() == 0)
            bEmpty = true;

        List runLogList = explorer.project.runLog().getRuns();
        // A run log of exactly one run means the folder is not yet present, so it is created with
        // the same resource-string name used for the lookup below.
        if(runLogList.size() == 1)
        {
            // insert parent folder.
            BasinRef basinRef2 = new BasinRef();
            basinRef2.setName(ResourceLoader.getString("PE3_Runs"));

            NodeData nodeData2 = new NodeData(NodeType.FOLDER, basinRef2);
            ExplorerNode newNode2 = new ExplorerNode(nodeData2);
            int insertIndex = explorer.findSectionIndex(basinRef2.getName());

            model.insertNodeInto(newNode2, root, insertIndex);
        }
        ExplorerNode runNode = explorer.findPe3Node(ResourceLoader.getString("PE3_Runs"));
        BasinRef basinRef3;

        // insert child run node
        size = runNode.getChildCount();

        // find spot to insert to keep alphabetical order
        index = size;
        // The node is appended unless some existing name sorts after it, in which case it goes
        // just before the first such child.
        for (int i = 0; i < size; i++) {
            ExplorerNode child = (ExplorerNode) runNode.getChildAt(i);
            NodeData nodeData3 = (NodeData) child.getUserObject();

            // compare values
            if (DataSettings.nameComparator().compare(this.name, nodeData3.getReference().getName()) < 0) {
                index = i;
                break;
            }
        }

        basinRef3 = new BasinRef();
        basinRef3.setName(this.name);
        NodeData runData = new NodeData(NodeType.RUN, basinRef3);
        ExplorerNode newRunNode = new ExplorerNode(runData);
        model.insertNodeInto(newRunNode, runNode, index);

        if (bEmpty) {
            // expand first entry
            this.explorer.basinTree.expandRow(0);
        }

        // The explorer's run log entry is added only after the tree has been updated.
        this.explorer.addRunLogEntry(this.name);
    }
}
