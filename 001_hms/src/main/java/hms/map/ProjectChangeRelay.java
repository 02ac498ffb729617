package hms.map;

import hms.model.project.ProjectListener;
import hms.model.project.RunLogEntry;

class ProjectChangeRelay extends ProjectListener {

    private BasinMapFrame owner;

    public ProjectChangeRelay(BasinMapFrame owner, RunLogEntry runLogEntry) {
        super(runLogEntry);
        this.owner = owner;
    }

    /** Stops watching the run and lets the frame go. */
    public void release() {
        detach();
        // Clears the frame reference so this listener does not keep the frame alive.
        this.owner = null;
    }

    /** The run was renamed; the frame's title names it. */
    @Override
    public void forwardLogName(String runName) {
        owner.updateTitle();
    }

    @Override
    public void forwardBasinName(String basinName) {

        // The run now uses another basin model, which the map opens.
        owner.openBasin(basinName);
    }
}
