package hms.gui.deptharea;

import hms.model.data.DataSettings;

import javax.swing.DefaultListModel;

/**
 * A task which will asynchronously add a
 * name to the dialog's sorted name list
 *
 */
class AddBasinTask implements Runnable {
    /**
     * Parent dialog.
     */
    final BasinManagerDialog dialog;
    /**
     * Name to be added.
     */
    private final String basinName;

    /**
     * Constructor.
     * @param dialog Parent dialog.
     * @param basinName Name to be added.
     */    
    AddBasinTask(BasinManagerDialog dialog, String basinName) {
        this.dialog = dialog;
        this.basinName = basinName;
    }

    /**
     * Add the name to the list. 
     */
    public void run() {
        // Insertion keeps the list in name-comparator order, provided it is already in that order.
        DefaultListModel model = 
          (DefaultListModel) dialog.basinList.getModel();
        int nSize = model.getSize();
        if (nSize == 0) {
            model.addElement(basinName);
        }
        else if (nSize == 1) {
            String name = (String) model.get(0);
            if (DataSettings.nameComparator().compare(name, basinName) < 0) {
                model.add(1, basinName);
            }
            else {
                model.add(0, basinName);
            }
        }
        else {
            boolean done = false;
            for (int i = 0; i < nSize; ++i) {
                String name = (String) model.get(i);
                // The new name is inserted before the first name that compares greater, so equal
                // names follow existing ones. For [A, C], adding B inserts at index 1.
                if (DataSettings.nameComparator().compare(name, basinName) > 0) {
                    model.add(i, basinName);
                    done = true;
                    break;
                }
            }
            if (!done) {
                // No greater name was found, so the new name goes at the end.
                model.addElement(basinName);
            }
        }
    }

}
