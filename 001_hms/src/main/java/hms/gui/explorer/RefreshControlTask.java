package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.model.project.BasinRef;

/**
 * Rebuilds the Control Specifications folder of the project tree from the project's control list. The
 * folder is created at its sorted place when missing and removed when the list is empty.
 */
class RefreshControlTask implements Runnable {
    final ExplorerPanel explorer;

    RefreshControlTask(ExplorerPanel explorer) {
        this.explorer = explorer;
    }

    @Override
    public void run() {
        ProjectTreeModel model = (ProjectTreeModel) this.explorer.projectTree.getModel();
        String label = ResourceLoader.getString("PE1_Control");
        ProjectListTreeNode folder = this.explorer.findRootChild(label);
        this.explorer.adjustLock(true);
        if (folder != null) {
            while (folder.getChildCount() > 0) {
                model.removeNodeFromParent((ProjectListTreeNode) folder.getFirstChild());
            }
        }
        if (this.explorer.getProject().controlList().size() > 0) {
            if (folder == null) {
                BasinRef ref = new BasinRef();
                ref.setName(label);
                folder = new ProjectListTreeNode(new NodeData(NodeType.CONTROL_CATEGORY, ref));
                model.insertNodeInto(folder, (ProjectListTreeNode) model.getRoot(),
                        this.explorer.findProjectNodeInsertIndex(label));
            }
            this.explorer.addProjectNodes(folder);
        }
        else if (folder != null) {
            model.removeNodeFromParent(folder);
        }
        this.explorer.adjustLock(false);
    }
}
