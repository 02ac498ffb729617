package hms.gui.deptharea;

import hms.model.data.DataManager;
import hms.model.data.DataSettings;

import javax.swing.DefaultListModel;

/**
 * Brings the run dialog's list in step with the open project's runs for one run name: the name is
 * added at its place in name order when the project has the run and the list lacks it, and
 * removed when the project no longer has the run. It must run on the event thread.
 */
class AddRunToList implements Runnable {

    AddRunToList(RunLogDialog owner, String runName) {
        this.owner = owner;
        this.runName = runName;
    }

    @Override
    public void run() {
        DefaultListModel model = (DefaultListModel) owner.runList.getModel();
        boolean inProject = DataManager.getProject() != null
                && DataManager.getProject().runLog().getEntry(runName) != null;
        int size = model.getSize();
        int insertAt = size;
        for (int i = 0; i < size; i++) {
            String name = (String) model.getElementAt(i);
            if (DataSettings.nameComparator().equals(name, runName)) {
                if (!inProject) {
                    // The selection is cleared first so buttons tied to the removed row are disabled.
                    owner.runList.clearSelection();
                    model.remove(i);
                }
                return;
            }
            if (insertAt == size && DataSettings.nameComparator().compare(name, runName) > 0) {
                insertAt = i;
            }
        }
        if (inProject) {
            model.add(insertAt, runName);
        }
    }

    final RunLogDialog owner;
    private final String runName;
}
