package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.model.project.BasinRef;

/**
 * Run on the event thread when a basin model is opened: a model that has no node yet (one just
 * created, copied or imported) gets one, as the met and control models do.
 */
class AddBasinNodeTask implements Runnable {
    private final ExplorerPanel explorer;
    private final String name;

    AddBasinNodeTask(ExplorerPanel explorer, String name) {
        this.explorer = explorer;
        this.name = name;
    }

    public void run() {
        String folderName = ResourceLoader.getString("PE1_Basin");
        ProjectTreeModel model = (ProjectTreeModel) explorer.projectTree.getModel();
        ProjectListTreeNode root = (ProjectListTreeNode) model.getRoot();
        ProjectListTreeNode folder = explorer.findRootChild(folderName);
        if (folder == null) {
            BasinRef folderRef = new BasinRef();
            folderRef.setName(folderName);
            folder = new ProjectListTreeNode(new NodeData(NodeType.BASIN_CATEGORY, folderRef));
            model.insertNodeInto(folder, root, explorer.findProjectNodeInsertIndex(folderName));
        } else if (explorer.findBasinNode(name) != null) {
            return;
        }
        // The basin nodes are made again from the project's list, in its sorted order.
        folder.removeAllChildren();
        model.nodeStructureChanged(folder);
        explorer.addBasinNodes(folder);
        explorer.projectTree.expandPath(new javax.swing.tree.TreePath(model.getPathToRoot(folder)));
    }
}
