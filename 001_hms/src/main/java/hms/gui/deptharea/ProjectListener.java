package hms.gui.deptharea;

import hms.model.BasinObserver;
import hms.model.Project;
import hms.model.basin.Basin;

import javax.swing.DefaultListModel;

/**
 * Keeps the basin model manager's list in step with the project: a basin model opened that the
 * list lacks (a new one) is added, a deleted one leaves the list, and a renamed one moves to its
 * new name. After detach the dialog is gone, so late notices do nothing.
 */
class ProjectListener extends BasinObserver {

    final BasinManagerDialog owner;

    /**
     * Parent dialog.
     */
    protected BasinManagerDialog dialog;

    public ProjectListener(BasinManagerDialog owner, BasinManagerDialog dialog, Project project) {
        super(project);
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void detach() {
        super.detach();
        dialog = null;
    }

    @Override
    public void onBasinOpened(Basin basin) {
        try {
            DefaultListModel model = (DefaultListModel) dialog.basinList.getModel();
            if (basin != null && !model.contains(basin.name())) {
                dialog.addBasinName(basin.name());
            }
        }
        catch (NullPointerException npe) {
        }
    }

    /** A basin model, meteorologic model, control or run of this name was deleted. */
    @Override
    public void onNameRemoved(String name) {
        try {
            dialog.removeBasinName(name);
        }
        catch (NullPointerException npe) {
        }
    }

    @Override
    public void onBasinRenamed(String oldName, String newName) {
        try {
            dialog.removeBasinName(oldName);
            dialog.addBasinName(newName);
        }
        catch (NullPointerException npe) {
        }
    }
}
