/*
 * Listens to one run log entry and refreshes the run editor's title when the run's name is
 * forwarded; detaching clears the target, so later notices do nothing.
 */
package app.gui;

import hms.model.project.ProjectListener;
import hms.model.project.RunLogEntry;

/**
 * Refreshes the run editor's title when its run is renamed, until detached.
 */
class RunInfoWatcher extends ProjectListener {
    private RunEditorFrame target;
    final RunEditorFrame outer;

    public RunInfoWatcher(RunEditorFrame outer, RunEditorFrame target, RunLogEntry run) {
        super(run);
        this.outer = outer;
        this.target = target;
    }

    @Override
    public void detach() {
        super.detach();
        this.target = null;
    }

    @Override
    public void forwardLogName(String runName) {
        // The new name is not used here; updateTitle builds the title itself.
        if (this.target != null) {
            this.target.updateTitle();
        }
    }
}
