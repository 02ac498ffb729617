package hms.map;

import hms.model.project.ProjectListener;
import hms.model.project.RunLogEntry;

class ProjectChangeRelay extends ProjectListener {

    private BasinMapFrame owner;

    public ProjectChangeRelay(BasinMapFrame owner, RunLogEntry runLogEntry) {
        super(runLogEntry);
        this.owner = owner;
    }

    @Override
    public void release() {
        super.release();
        // Clears the frame reference so this listener does not keep the frame alive.
        this.owner = null;
    }

    @Override
    public void onProjectOpened(String projectName) {
        owner.updateTitle();
    }

    @Override
    public void onProjectRenamed(String projectName) {

        // A project rename reopens a basin under the new project name.
        owner.openBasinByName(projectName);
    }
}
