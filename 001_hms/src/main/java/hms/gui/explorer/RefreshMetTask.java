package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.model.project.BasinRef;

/**
 * Rebuilds the Meteorologic Models folder of the project tree from the project's met list. The
 * folder is created at its sorted place when missing and removed when the list is empty.
 */
class RefreshMetTask implements Runnable {
    final ExplorerPanel explorer;

    RefreshMetTask(ExplorerPanel explorer) {
        this.explorer = explorer;
    }

    @Override
    public void run() {
        ProjectTreeModel model = (ProjectTreeModel) this.explorer.projectTree.getModel();
        String label = ResourceLoader.getString("PE1_Met");
        ProjectListTreeNode folder = this.explorer.findRootChild(label);
        this.explorer.adjustLock(true);
        if (folder != null) {
            while (folder.getChildCount() > 0) {
                model.removeNodeFromParent((ProjectListTreeNode) folder.getFirstChild());
            }
        }
        if (this.explorer.getProject().metList().size() > 0) {
            if (folder == null) {
                BasinRef ref = new BasinRef();
                ref.setName(label);
                folder = new ProjectListTreeNode(new NodeData(NodeType.MET_CATEGORY, ref));
                model.insertNodeInto(folder, (ProjectListTreeNode) model.getRoot(),
                        this.explorer.findProjectNodeInsertIndex(label));
            }
            this.explorer.addMetNodes(folder);
        }
        else if (folder != null) {
            model.removeNodeFromParent(folder);
        }
        this.explorer.adjustLock(false);
    }
}
