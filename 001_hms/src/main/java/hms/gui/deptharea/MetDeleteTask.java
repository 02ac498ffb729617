package hms.gui.deptharea;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

class MetDeleteTask extends ProjectObserver {

    /**
     * Parent dialog.
     */
    protected BusyDialog dialog;
    
    /**
     * Constructor.
     * @param manager Project manager to listen to.
     */
    public MetDeleteTask(
      BusyDialog aDialog,
      BusyDialog dialog, ProjectManager manager) {
        super(manager);
        this.dialog = dialog;
    }

    /**
     * Detach.
     */
    @Override
    public void detach() {
        super.detach();
        dialog = null;
    }

    /**
     * Close the dialog on a project notification.
     *
     */
    @Override
    public void onProjectSelected(Project project) {
        try {
            // Any project selection closes the dialog. After detach the dialog is null, and a late
            // notification is caught and ignored.
            dialog.close();
        }
        catch (NullPointerException npe) {
        }
    }

}
