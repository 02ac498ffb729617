/*
 * Second, later step of DeferredSelectTask: selects the stored path in the project tree, which it
 * reaches through the task's panel.
 */
package hms.gui.explorer;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

class SelectPathRunnable
implements Runnable {
    private final TreePath path;
    final DeferredSelectTask task;

    SelectPathRunnable(DeferredSelectTask deferredSelectTask, TreePath treePath) {
        this.task = deferredSelectTask;
        this.path = treePath;
    }

    /**
     * Replaces the whole project-tree selection with this single path.
     */
    public void run() {
        ((DefaultTreeSelectionModel)this.task.panel.projectTree.getSelectionModel()).setSelectionPath(this.path);
    }
}
