package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.model.data.DataSettings;
import hms.model.project.BasinRef;

/**
 * Adds the node of a new control specification under the Control node of the project tree,
 * creating the Control node first when it is absent. Siblings keep the name comparator's order.
 */
class AddPE1ControlTask implements Runnable {
    final ExplorerPanel explorer;
    private final String name;

    AddPE1ControlTask(ExplorerPanel explorer, String name) {
        this.explorer = explorer;
        this.name = name;
    }

    public void run() {
        ProjectTreeModel model = (ProjectTreeModel)explorer.projectTree.getModel();
        ProjectListTreeNode root = (ProjectListTreeNode)model.getRoot();
        boolean expandRoot = root.getChildCount() == 0;

        String folderName = ResourceLoader.getString("PE1_Control");
        ProjectListTreeNode controlNode = explorer.findRootChild(folderName);
        if (controlNode == null) {
            BasinRef folderRef = new BasinRef();
            folderRef.setName(folderName);
            controlNode = new ProjectListTreeNode(new NodeData(NodeType.CONTROL_CATEGORY, folderRef));
            model.insertNodeInto(controlNode, root, explorer.findProjectNodeInsertIndex(folderName));
        }

        int size = controlNode.getChildCount();
        int index = size;
        for (int i = 0; i < size; i++) {
            NodeData data = (NodeData)((ProjectListTreeNode)controlNode.getChildAt(i)).getUserObject();
            // A control that has its node already gets no second one.
            if (DataSettings.getNameComparator().compare(name, data.getRef().getName()) == 0) {
                return;
            }
            if (DataSettings.getNameComparator().compare(name, data.getRef().getName()) < 0) {
                index = i;
                break;
            }
        }
        BasinRef ref = new BasinRef();
        ref.setName(name);
        model.insertNodeInto(new ProjectListTreeNode(new NodeData(NodeType.CONTROL_ITEM, ref)), controlNode, index);

        if (expandRoot) {
            explorer.projectTree.expandRow(0);
        }
    }
}
