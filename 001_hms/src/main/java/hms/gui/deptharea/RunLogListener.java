package hms.gui.deptharea;

import hms.model.project.ProjectObserver;
import hms.model.project.RunLogEntry;
import hms.model.project.RunManager;

/**
 * Keeps the run dialog's list in step with the project's runs: an added run joins the list, a
 * removed one leaves it, and a renamed one moves to its new name. The run manager reports a
 * removal by the run's name alone and a rename by both names.
 */
class RunLogListener extends ProjectObserver {

    final RunLogDialog owner;

    /** Parent dialog; null once detached. */
    protected RunLogDialog dialog;

    public RunLogListener(RunLogDialog owner, RunLogDialog dialog, RunManager runs) {
        super(runs);
        this.owner = owner;
        this.dialog = dialog;
    }

    /** Stops listening to the runs and lets the dialog go. */
    public void detach() {
        release();
        dialog = null;
    }

    @Override
    public void onModelLoaded(RunLogEntry run) {
        try {
            dialog.addItem(run.getName());
        }
        catch (NullPointerException npe) {
        }
    }

    @Override
    public void onNameChanged(String name) {
        try {
            dialog.removeItem(name);
        }
        catch (NullPointerException npe) {
        }
    }

    @Override
    public void onNamesChanged(String oldName, String newName) {
        try {
            dialog.removeItem(oldName);
            dialog.addItem(newName);
        }
        catch (NullPointerException npe) {
        }
    }
}
