/*
 * Finds the node by its old name and notes whether it was selected. While locked, it takes the
 * node out, sets the new name on its ref, and puts it back under the same parent at an index found
 * by a linear scan with the settings' name comparator. The selection is restored after the lock is
 * released.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.model.data.DataSettings;

import javax.swing.tree.TreePath;

/**
 * Renames the node of a control specification in the project tree and moves it to its sorted
 * place under the Control node. A selected node stays selected.
 */
class ReplaceControlItemTask implements Runnable {
    final ExplorerPanel explorer;
    private final String oldName;
    private final String newName;

    ReplaceControlItemTask(ExplorerPanel explorer, String oldName, String newName) {
        this.explorer = explorer;
        this.oldName = oldName;
        this.newName = newName;
    }

    public void run() {
        ProjectListTreeNode node = explorer.findControlNode(oldName);
        if (node == null) {
            return;
        }
        ProjectTreeModel model = (ProjectTreeModel)explorer.projectTree.getModel();
        ProjectListTreeNode parent = (ProjectListTreeNode)node.getParent();
        boolean selected = explorer.projectTree.isPathSelected(new TreePath(model.getPathToRoot(node)));

        explorer.adjustLock(true);
        // The node is removed before the scan, so the scan compares the new name only against its
        // siblings.
        model.removeNodeFromParent(node);
        ((NodeData)node.getUserObject()).getRef().setName(newName);
        // If the siblings are "Jan" and "Mar" and the new name is "Feb", "Feb" sorts before "Mar"
        // at i=1, giving index 1. A name after every sibling keeps index = size and goes last.
        int size = parent.getChildCount();
        int index = size;
        for (int i = 0; i < size; i++) {
            NodeData data = (NodeData)((ProjectListTreeNode)parent.getChildAt(i)).getUserObject();
            if (DataSettings.getNameComparator().compare(newName, data.getRef().getName()) < 0) {
                index = i;
                break;
            }
        }
        model.insertNodeInto(node, parent, index);
        explorer.adjustLock(false);

        if (selected) {
            TreePath path = new TreePath(model.getPathToRoot(node));
            explorer.projectTree.setSelectionPath(path);
            explorer.projectTree.scrollPathToVisible(path);
        }
    }
}
