package app.gui;

import hms.ErrorObserver;

/**
 * Writes the program's notes, warnings and errors into the workspace's message pane from the
 * moment it is created until releaseReferences.
 */
class LifecycleHelper extends ErrorObserver {
    final WorkspaceSplitPane outer;
    private final WorkspaceSplitPane target;

    LifecycleHelper(WorkspaceSplitPane outer, WorkspaceSplitPane target) {
        super();
        this.outer = outer;
        this.target = target;
    }

    @Override
    public void observeNote(String message) {
        this.target.logNote(message);
    }

    @Override
    public void observeWarning(String warning) {
        this.target.logWarning(warning);
    }

    @Override
    public void observeError(String error) {
        this.target.logError(error);
    }
}
