/*
 * Removes the first analysis name that the settings' name comparator calls equal to the given
 * name. A list model that is not a DefaultListModel, or a name not in the list, leaves the list
 * unchanged.
 */
package hms.gui.deptharea;

import hms.model.data.DataSettings;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * Removes one analysis name from the depth-area analysis dialog's list; it must run on the event
 * thread.
 */
class RemoveListItemTask implements Runnable {

    RemoveListItemTask(DepthAreaDialog dialog, String name) {
        this.dialog = dialog;
        this.name = name;
    }

    @Override
    public void run() {
        ListModel model = dialog.analysisList.getModel();
        if (!(model instanceof DefaultListModel)) {
            return;
        }
        DefaultListModel lm = (DefaultListModel) model;
        for (int i = 0; i < lm.getSize(); i++) {
            if (DataSettings.nameComparator().equals((String) lm.getElementAt(i), name)) {
                // The selection is cleared before the entry is removed; the break below stops the
                // loop, so at most one entry goes.
                dialog.analysisList.clearSelection();
                lm.remove(i);
                break;
            }
        }
    }

    final DepthAreaDialog dialog;
    private final String name;
}
