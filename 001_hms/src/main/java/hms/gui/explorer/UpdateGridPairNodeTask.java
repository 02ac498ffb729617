package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.NodeData;
import hms.ResourceLoader;
import hms.model.data.DataSettings;
import hms.model.data.ParameterGridType;

/**
 * Renames a parameter grid node: the node of the old name (and any of the new name) leaves its
 * type folder and a node of the new name is inserted at its sorted place. A selection of a
 * removed node moves to the new one.
 */
class UpdateGridPairNodeTask implements Runnable {
    final ExplorerPanel explorer;
    private final ParameterGridType gridType;
    private final String oldName;
    private final String newName;

    UpdateGridPairNodeTask(ExplorerPanel explorer, ParameterGridType gridType, String oldName, String newName) {
        this.explorer = explorer;
        this.gridType = gridType;
        this.oldName = oldName;
        this.newName = newName;
    }

    @Override
    public void run() {
        int index = UpdateGridNodeTask.typeIndex(this.gridType);
        if (index < 0 || this.explorer.findRootChild(ResourceLoader.getString("PE1_GRID")) == null) {
            return;
        }
        ProjectListTreeNode typeNode = this.explorer.findParameterGridNode(
                ResourceLoader.getString(UpdateGridNodeTask.FOLDER_KEYS[index]));
        if (typeNode == null) {
            return;
        }
        ProjectTreeModel model = (ProjectTreeModel) this.explorer.projectTree.getModel();
        boolean selected = false;
        for (int j = typeNode.getChildCount() - 1; j >= 0; j--) {
            ProjectListTreeNode child = (ProjectListTreeNode) typeNode.getChildAt(j);
            String name = ((NodeData) child.getUserObject()).getItem().getName();
            if (DataSettings.getNameComparator().compare(name, this.oldName) == 0
                    || DataSettings.getNameComparator().compare(name, this.newName) == 0) {
                if (this.explorer.projectTree.isPathSelected(new TreePath(model.getPathToRoot(child)))) {
                    selected = true;
                }
                model.removeNodeFromParent(child);
            }
        }
        ProjectListTreeNode node = UpdateGridNodeTask.insertSorted(this.explorer, typeNode, this.newName);
        if (selected && this.explorer.selectedTabIndex == 0) {
            this.explorer.projectTree.setSelectionPath(new TreePath(model.getPathToRoot(node)));
        }
    }
}
