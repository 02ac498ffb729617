package hms.gui.deptharea;

import hms.model.BasinObserver;
import hms.model.Project;
import hms.model.met.MeteorologyManager;

class MetCopyTask extends BasinObserver {

    /**
     * Parent dialog.
     */
    protected MetListDialog dialog;
    /**
     * Constructor.
     * @param project Project to listen to.
     */
    public MetCopyTask(
      MetListDialog aDialog,
      MetListDialog dialog, Project project) {
        super(project);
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
     * Respond to meteorology added
     */
    @Override
    public void onMetAdded(MeteorologyManager met) {
        // Adding is queued by the dialog, which keeps the list sorted.
        dialog.showInfo(met.name());
    }

    /**
     * Respond to a name change.
     */
    @Override
    public void onPairChanged(String oldName, String newName) {
        // A rename is a removal followed by an addition. Both are queued on the event thread in
        // this order, so the old name is gone before the new one is inserted.
        dialog.showWarning(oldName);
        dialog.showInfo(newName);
    }

    /**
     * Respond to a name removed.
     */
    @Override
    public void onNameRemoved(String name) {
        // Removes by name using the project's name comparator.
        dialog.showWarning(name);
    }

}
