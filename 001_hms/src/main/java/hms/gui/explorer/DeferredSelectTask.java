package hms.gui.explorer;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Runs processTreeSelection for the stored path and node. When that returns false, selecting the path is
 * posted as a further event-queue task instead of being applied now.
 */
class DeferredSelectTask
implements Runnable {
    private final ProjectListTreeNode node;
    private final TreePath path;
    final ExplorerPanel panel;

    DeferredSelectTask(ExplorerPanel explorerPanel, TreePath treePath, ProjectListTreeNode projectListTreeNode) {
        this.panel = explorerPanel;
        this.path = treePath;
        this.node = projectListTreeNode;
    }

    public void run() {
        // A selection made by a task queued before the project closed (the node update of a
        // rename that File > Close Project handed on) shows nothing once the explorer let it go.
        if (this.panel.getProject() == null) {
            return;
        }
        if (!this.panel.processTreeSelection(this.path, this.node)) {
            SwingUtilities.invokeLater(new SelectPathRunnable(this, this.path));
        }
    }
}
