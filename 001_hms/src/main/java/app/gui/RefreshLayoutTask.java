package app.gui;

/**
 * Puts the divider between the desktop and the messages back where the preferred sizes place it.
 */
class RefreshLayoutTask implements Runnable {
    final WorkspaceSplitPane workspace;

    RefreshLayoutTask(WorkspaceSplitPane workspace) {
        this.workspace = workspace;
    }

    @Override
    public void run() {
        this.workspace.resetToPreferredSizes();
    }
}
