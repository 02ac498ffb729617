package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Open the selected item.
 *
 */
class OpenBasinListener implements ActionListener {

    /**
     * Parent dialog.
     */
    final BasinManagerDialog dialog;
    /**
     * Constructor.
     * @param dialog Parent dialog.
     */
    OpenBasinListener(BasinManagerDialog dialog) {
        // The dialog supplies openSelectedBasin.
        this.dialog = dialog;
    }
    /**
     * The button was pressed.
     * @param ae Event describing the button press.
     */
    public void actionPerformed(ActionEvent ae) {
        // Opens whatever the dialog's list currently has selected.
        dialog.openSelectedBasin();
    }
}
