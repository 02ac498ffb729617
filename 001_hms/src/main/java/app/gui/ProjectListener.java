package app.gui;

import hms.model.BasinObserver;
import hms.model.Project;
import hms.model.basin.Basin;

import javax.swing.SwingUtilities;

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
            // Checked when the task runs: a map still being opened on the queue may show this basin.
            if (workspace != null && basin != null) {
                SwingUtilities.invokeLater(new CloseActiveMapTask(workspace, basin));
            }
        }
    }
}
