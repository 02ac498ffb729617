/*
 * Runs against the explorer's project tree: it checks that the Meteorologic folder exists and
 * finds the model node by name. It then scans that node's direct children for a subbasin-type
 * child whose item name matches, ignoring case. The removal goes through the tree model between
 * adjustLock(true) and adjustLock(false).
 */
package hms.gui.explorer;

import javax.swing.tree.TreePath;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;

/**
 * Removes the node of a subbasin that left a meteorologic model from under the model's node. A
 * selection inside it is cleared; other nodes of the same name (method nodes) stay.
 */
class RemoveNamedChildTask implements Runnable {
    final ExplorerPanel explorer;
    private final String metName;
    private final String subbasinName;

    RemoveNamedChildTask(ExplorerPanel explorer, String metName, String subbasinName) {
        this.explorer = explorer;
        this.metName = metName;
        this.subbasinName = subbasinName;
    }

    @Override
    public void run() {
        // With no Meteorologic folder there is no model node to search, so the task ends without
        // change.
        if (this.explorer.findRootChild(ResourceLoader.getString("PE1_Met")) == null) {
            return;
        }
        ProjectListTreeNode metNode = this.explorer.findMetNode(this.metName);
        if (metNode == null) {
            return;
        }
        ProjectTreeModel model = (ProjectTreeModel) this.explorer.projectTree.getModel();
        for (int i = 0; i < metNode.getChildCount(); i++) {
            ProjectListTreeNode child = (ProjectListTreeNode) metNode.getChildAt(i);
            NodeData data = (NodeData) child.getUserObject();
            // The type test keeps a method node that shares the subbasin's name, and
            // equalsIgnoreCase lets "Sub1" match "SUB1".
            if (data.getType().matches(NodeType.MET_SUBBASIN)
                    && data.getItem().getName().equalsIgnoreCase(this.subbasinName)) {
                TreePath path = this.explorer.projectTree.getSelectionPath();
                if (path != null && ((ProjectListTreeNode) path.getLastPathComponent()).isNodeAncestor(child)) {
                    this.explorer.projectTree.clearSelection();
                }
                this.explorer.adjustLock(true);
                model.removeNodeFromParent(child);
                this.explorer.adjustLock(false);
                // Returning after the first match removes one child at most, and it stops the loop
                // from reading indices that the removal has shifted.
                return;
            }
        }
    }
}
