package app.gui;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

/**
 * Hands each project the engine selects to the workspace, which closes the old project's frames
 * and map.
 */
class ManagerListener extends ProjectObserver {
    final WorkspaceSplitPane outer;
    private WorkspaceSplitPane target;

    ManagerListener(WorkspaceSplitPane outer, ProjectManager manager, WorkspaceSplitPane target) {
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
        if (this.target != null) {
            this.target.setProject(project);
        }
    }
}
