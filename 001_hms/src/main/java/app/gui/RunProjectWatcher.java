package app.gui;

import hms.model.BasinObserver;
import hms.model.Project;
import hms.model.basin.Basin;

/**
 * Watches the project's basins: a basin change closes the run editor when its run uses that basin.
 */
class RunProjectWatcher extends BasinObserver {
    RunEditorFrame target;
    final RunEditorFrame outer;

    public RunProjectWatcher(RunEditorFrame outer, RunEditorFrame target, Project project) {
        super(project);
        this.outer = outer;
        this.target = target;
    }

    @Override
    public void detach() {
        super.detach();
        this.target = null;
    }

    @Override
    public void onBasinStateChanged(Basin basin, boolean state) {
        if (this.target != null) {
            this.target.scheduleBasinCheck(basin);
        }
    }
}
