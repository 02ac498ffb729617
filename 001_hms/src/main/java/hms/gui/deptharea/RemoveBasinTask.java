package hms.gui.deptharea;

import hms.model.data.DataSettings;

import javax.swing.DefaultListModel;

/**
 * A task which will asynchronously remove a
 * name from the dialog's name list
 *
 */
class RemoveBasinTask implements Runnable {
    /**
     * Parent dialog.
     */
    final BasinManagerDialog dialog;
    /**
     * Name to be removed.
     */
    private final String basinName;
    /**
     * Constructor.
     * @param dialog Parent dialog.
     * @param basinName Name to be removed.
     */
    RemoveBasinTask(BasinManagerDialog dialog, String basinName) {
        this.dialog = dialog;
        this.basinName = basinName;
    }

    /**
     * Remove the name from the list. 
     */
    public void run() {
        // The list model must be a DefaultListModel, because remove and add are called on it.
        DefaultListModel model =
          (DefaultListModel) dialog.basinList.getModel();
        int nSize = model.getSize();
        String name;
        for (int i = 0; i < nSize; ++i) {
            name = (String) model.getElementAt(i);
            // Names are matched with the project's name comparator, not String.equals.
            if (DataSettings.nameComparator().equals(name, basinName)) {
                // Selection is cleared before removal, so no row stays selected while the list
                // shifts.
                dialog.basinList.clearSelection();
                model.remove(i);
                // Only the first match is removed, and the loop stops before it reads past the
                // shrunken list.
                break;
            }
        }
    }

}
