/*
 * Event-queue task that makes the stored path the only selection of the panel's run tree.
 */
package hms.gui.explorer;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

class SelectPathTask
implements Runnable {
    private final TreePath path;
    final ExplorerPanel panel;

    SelectPathTask(ExplorerPanel explorerPanel, TreePath treePath) {
        this.panel = explorerPanel;
        this.path = treePath;
    }

    /**
     * Targets runTree, whereas SelectPathRunnable targets projectTree.
     */
    public void run() {
        ((DefaultTreeSelectionModel)this.panel.runTree.getSelectionModel()).setSelectionPath(this.path);
    }
}
