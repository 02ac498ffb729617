package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.ResourceLoader;
import hms.model.met.MeteorologyManager;

/**
 * A subbasin of a meteorologic model was renamed: the node of the old name leaves the model's
 * node and the subbasin gets its node under the new name, as a newly added subbasin does. A
 * selection of the old node is cleared.
 */
class AddEntryUnderMethodTask implements Runnable {
    final ExplorerPanel explorer;
    private final MeteorologyManager met;
    private final String oldName;
    private final String newName;

    AddEntryUnderMethodTask(ExplorerPanel explorer, MeteorologyManager met, String oldName, String newName) {
        this.explorer = explorer;
        this.met = met;
        this.oldName = oldName;
        this.newName = newName;
    }

    @Override
    public void run() {
        if (this.met == null || this.explorer.findRootChild(ResourceLoader.getString("PE1_Met")) == null
                || this.explorer.findMetNode(this.met.name()) == null) {
            return;
        }
        ProjectListTreeNode node = this.explorer.findChildNode(this.met.name(), this.oldName);
        if (node != null) {
            ProjectTreeModel model = (ProjectTreeModel) this.explorer.projectTree.getModel();
            TreePath path = this.explorer.projectTree.getSelectionPath();
            if (path != null && ((ProjectListTreeNode) path.getLastPathComponent()).isNodeAncestor(node)) {
                this.explorer.projectTree.clearSelection();
            }
            model.removeNodeFromParent(node);
        }
        new AddMetStationTask(this.explorer, this.met.name(), this.newName, this.met.getPrecipMethod(),
                this.met.getEvapMethod(), this.met.getSnowMethod()).run();
    }
}
