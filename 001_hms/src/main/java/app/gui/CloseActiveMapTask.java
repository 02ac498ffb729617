package app.gui;

import hms.model.basin.Basin;

/**
 * Closes the active basin map when the task runs on the AWT event queue: whatever map is active,
 * or, for a closed basin, the map only while it still shows that basin.
 */
class CloseActiveMapTask implements Runnable {
    final WorkspaceSplitPane workspace;

    /** The closed basin, or null to close whatever map is active. */
    private final Basin basin;

    CloseActiveMapTask(WorkspaceSplitPane workspace) {
        this(workspace, null);
    }

    CloseActiveMapTask(WorkspaceSplitPane workspace, Basin basin) {
        this.workspace = workspace;
        this.basin = basin;
    }

    @Override
    public void run() {
        // A map turned to another basin since (its run moved to that basin) stays open.
        if (this.basin == null || (this.workspace.activeMap != null && this.workspace.activeMap.getBasin() == this.basin)) {
            this.workspace.closeMap(true);
        }
    }
}
