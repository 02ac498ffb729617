/*
 * Moves the contiguous block of children from toIndex through fromIndex of a project-tree node to
 * a new position among that node's children. The block is detached in order and then reinserted
 * one after another starting at insertIndex, so its internal order is kept. The explorer's lock
 * and updating flags are set around the change. The parent's expanded state and the tree's
 * selection paths are captured before and restored after, as removals and inserts can collapse or
 * clear them.
 */
package hms.gui.explorer;

import java.util.ArrayList;

import javax.swing.tree.TreePath;

/**
 * A <code>Runnable</code> task that moves a range of child nodes to a new
 * position within a project tree node.
 */
class MoveNodesTask implements Runnable {
    ExplorerPanel explorer;
    private final ProjectListTreeNode parentNode;
    private final int fromIndex;
    private final int toIndex;
    private final int insertIndex;


    MoveNodesTask(ExplorerPanel explorer, ProjectListTreeNode parentNode, int fromIndex, int toIndex, int insertIndex) {
        this.explorer = explorer;
        this.parentNode = parentNode;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        this.insertIndex = insertIndex;
    }

    public void run() {
        int j;
        int k;
        ProjectListTreeNode child;

        explorer.adjustLock(true);
        explorer.setUpdating(true);
        ProjectTreeModel model = (ProjectTreeModel)explorer.projectTree.getModel();

        TreePath parentPath = new TreePath(model.getPathToRoot(parentNode));
        boolean bExpanded = explorer.projectTree.isExpanded(parentPath);
        // Selection paths are saved before any removal and restored at the end, after the updating
        // flag is cleared.
        TreePath paths[] = this.explorer.projectTree.getSelectionPaths();

        // remove nodes to move
        k = this.fromIndex - this.toIndex + 1;
        ArrayList temp = new ArrayList(k);
        for(j=this.toIndex; j<=this.fromIndex; j++)
        {
            // The node is always taken at toIndex, because each removal shifts the next block
            // member down into that slot.
            child = (ProjectListTreeNode)parentNode.getChildAt(this.toIndex);
            model.removeNodeFromParent(child);
            temp.add(child);
        }

        // insert nodes
        int insertIndex = this.insertIndex;
        // insertIndex refers to positions after the block has been removed. Each insert advances
        // it by one, so with insertIndex 0 the three nodes land at 0, 1 and 2.
        while (temp.size() > 0)
        {
            model.insertNodeInto((ProjectListTreeNode)temp.get(0), parentNode, insertIndex);
            temp.remove(0);

            insertIndex++;
        }

        // A fresh path is built for the parent and it is re-expanded only if it was expanded
        // before the move.
        if(bExpanded)
        {
            // expand the parent node again
            TreePath parentPth = new TreePath(model.getPathToRoot(parentNode));
            this.explorer.projectTree.expandPath(parentPth);
        }

        // The updating flag is cleared before the selection is restored, and the lock is released
        // last.
        this.explorer.setUpdating(false);
        this.explorer.projectTree.setSelectionPaths(paths);
        this.explorer.adjustLock(false);
    }


}
