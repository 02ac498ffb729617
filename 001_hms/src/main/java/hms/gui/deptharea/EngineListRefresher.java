package hms.gui.deptharea;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

/**
 * Closes the depth-area analysis dialog when another project is selected, as its analyses belong
 * to the project it was opened for.
 */
class EngineListRefresher extends ProjectObserver {

    final DepthAreaDialog owner;

    /** Parent dialog; null once stopped. */
    protected DepthAreaDialog dialog;

    EngineListRefresher(DepthAreaDialog owner, DepthAreaDialog dialog, ProjectManager manager) {
        super(manager);
        this.owner = owner;
        this.dialog = dialog;
    }

    /** Stops listening to the project manager and lets the dialog go. */
    public void stop() {
        detach();
        dialog = null;
    }

    @Override
    public void onProjectSelected(Project project) {
        try {
            dialog.close();
        }
        catch (NullPointerException npe) {
        }
    }
}
