/*
 * Clears the project tree selection when the selected node is a component whose item name matches
 * the given name. Nothing happens while the explorer's load state is not 0, or when nothing is
 * selected.
 */
package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.NodeData;
import hms.NodeType;
import hms.model.data.DataSettings;

class ClearSelectionOnRemoveTask implements Runnable {
    final ExplorerPanel explorer;
    private final String name;

    ClearSelectionOnRemoveTask(final ExplorerPanel explorer, final String name) {
        this.explorer = explorer;
        this.name = name;
    }

    @Override
    public void run() {
        if (explorer.getLoadState() != 0) {
            return;
        }
        TreePath path = explorer.projectTree.getSelectionPath();
        if (path != null) {
            NodeData nodeData = (NodeData)((ProjectListTreeNode)
                    path.getLastPathComponent()).getUserObject();
            // Type and name must both match; the name test uses DataSettings' name comparer, as
            // the other name tests in these tasks do.
            if (nodeData.getType().matches(NodeType.COMPONENT) &&
                DataSettings.getNameComparer().equals(name,
                        nodeData.getItem().getName())) {
                explorer.projectTree.clearSelection();
            }
        }
    }
}
