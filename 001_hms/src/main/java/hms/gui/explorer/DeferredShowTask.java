package hms.gui.explorer;

import hms.model.Project;

/**
 * Loads the project manager's current project into the explorer. The project is read when the
 * task runs on the event thread, not when it was queued.
 */
class DeferredShowTask implements Runnable {
    final ExplorerPanel explorer;

    DeferredShowTask(ExplorerPanel explorer) {
        this.explorer = explorer;
    }

    @Override
    public void run() {
        Project project = this.explorer.projectManager.project();
        if (project != null) {
            this.explorer.loadProject(project);
        }
    }
}
