package app.gui;

/**
 * Closes whatever basin map is active when the task runs on the AWT event queue.
 */
class CloseActiveMapTask implements Runnable {
    final WorkspaceSplitPane workspace;

    CloseActiveMapTask(WorkspaceSplitPane workspace) {
        this.workspace = workspace;
    }

    @Override
    public void run() {
        this.workspace.closeMap(true);
    }
}
