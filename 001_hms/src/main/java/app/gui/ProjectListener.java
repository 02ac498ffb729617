package app.gui;

import hms.model.BasinObserver;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.data.DataSettings;

/**
 * Watches the workspace's project, which may be null: closing the basin shown on the map closes
 * the map.
 */
class ProjectListener {
    final WorkspaceSplitPane outer;
    private WorkspaceSplitPane target;
    private BasinCloseObserver observer;

    ProjectListener(WorkspaceSplitPane outer, Project project, WorkspaceSplitPane target) {
        this.outer = outer;
        this.target = target;
        if (project != null) {
            this.observer = new BasinCloseObserver(project);
        }
    }

    /** Stops watching; a second call does nothing. */
    void detach() {
        if (this.observer != null) {
            this.observer.detach();
            this.observer = null;
        }
        this.target = null;
    }

    /** The project's observer, registered only while there is a project. */
    class BasinCloseObserver extends BasinObserver {
        BasinCloseObserver(Project project) {
            super(project);
        }

        @Override
        public void onBasinClosed(Basin basin) {
            WorkspaceSplitPane workspace = target;
            if (workspace != null && workspace.activeMap != null && basin != null
                    && DataSettings.getCollator().compare(basin.name(), workspace.activeMap.getBasinName()) == 0) {
                workspace.closeMap(false);
            }
        }
    }
}
