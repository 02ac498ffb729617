package app.gui;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;
import javax.swing.SwingUtilities;

/**
 * Closes the run editor when another project is selected. After detach, target is null, so a
 * queued close does nothing.
 */
class RunManagerWatcher extends ProjectObserver {
    RunEditorFrame target;
    final RunEditorFrame outer;

    public RunManagerWatcher(RunEditorFrame outer, RunEditorFrame target, ProjectManager manager) {
        super(manager);
        this.outer = outer;
        this.target = target;
    }

    @Override
    public void detach() {
        super.detach();
        this.target = null;
    }

    @Override
    public void onProjectSelected(Project project) {
        SwingUtilities.invokeLater(new RunManagerCloseTask(this));
    }

    /** Closes the target without a prompt, unless the watcher was detached meanwhile. */
    static class RunManagerCloseTask implements Runnable {
        final RunManagerWatcher watcher;

        RunManagerCloseTask(RunManagerWatcher watcher) {
            this.watcher = watcher;
        }

        public void run() {
            if (watcher.target != null) {
                watcher.target.closeWindow(false);
            }
        }
    }
}
