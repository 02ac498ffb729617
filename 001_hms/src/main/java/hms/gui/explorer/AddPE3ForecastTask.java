/*
 * Finds the Forecasts folder of the results tree model or builds it, scans the folder's children
 * for the first name the comparator sorts after the new one, and inserts a FORECAST node there. It
 * expands the root row afterwards when the tree started empty.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.model.data.DataSettings;
import hms.model.project.BasinRef;

/**
 * Adds the node of a new forecast alternative under the Forecasts folder of the results tree,
 * creating the folder at its section position when it is absent.
 */
class AddPE3ForecastTask implements Runnable {
    final ExplorerPanel explorer;
    private final String name;

    AddPE3ForecastTask(ExplorerPanel explorer, String name) {
        this.explorer = explorer;
        this.name = name;
    }

    public void run() {
        ExplorerTreeModel model = (ExplorerTreeModel)explorer.basinTree.getModel();
        ExplorerNode root = (ExplorerNode)model.getRoot();
        // Read before any insert: if the root had no children, the folder added below is its first
        // child, and row 0 is expanded at the end so it shows.
        boolean empty = root.getChildCount() == 0;

        String folderName = ResourceLoader.getString("PE3_Forecasts");
        ExplorerNode folder = explorer.findPe3Node(folderName);
        if (folder == null) {
            BasinRef folderRef = new BasinRef();
            folderRef.setName(folderName);
            folder = new ExplorerNode(new NodeData(NodeType.FOLDER, folderRef));
            model.insertNodeInto(folder, root, explorer.findSectionIndex(folderName));
        }

        int size = folder.getChildCount();
        // Defaults to appending. For example, children A and C with the name B stop at i=1. A name
        // equal to a sibling sorts after it, because only a negative compare stops the scan.
        int index = size;
        for (int i = 0; i < size; i++) {
            NodeData data = (NodeData)((ExplorerNode)folder.getChildAt(i)).getUserObject();
            if (DataSettings.nameComparator().compare(name, data.getReference().getName()) < 0) {
                index = i;
                break;
            }
        }
        BasinRef ref = new BasinRef();
        ref.setName(name);
        ExplorerNode node = new ExplorerNode(new NodeData(NodeType.FORECAST, ref));
        model.insertNodeInto(node, folder, index);
        node.refreshChecked();

        if (empty) {
            explorer.basinTree.expandRow(0);
        }
    }
}
