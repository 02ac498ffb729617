package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Rename the selected basin model; the dialog's editDescription opens the rename dialog.
 *
 */
class RenameBasinListener implements ActionListener {

    /**
     * Parent dialog.
     */
    final BasinManagerDialog dialog;
    /**
     * Constructor.
     * @param dialog Parent dialog.
     */
    RenameBasinListener(BasinManagerDialog dialog) {
        this.dialog = dialog;
    }
    /**
     * The button was pressed.
     * @param ae Event describing the button press.
     */
    public void actionPerformed(ActionEvent ae) {
        dialog.editDescription();
    }
}
