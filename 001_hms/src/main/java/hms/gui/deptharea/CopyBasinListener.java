package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copy the selected basin model; the dialog's renameBasin opens the copy dialog.
 *
 */
class CopyBasinListener implements ActionListener {

    /**
     * Parent dialog.
     */
    final BasinManagerDialog dialog;
    /**
     * Constructor.
     * @param dialog Parent dialog.
     */
    CopyBasinListener(BasinManagerDialog dialog) {
        this.dialog = dialog;
    }
    /**
     * The button was pressed.
     * @param ae Event describing the button press.
     */
    public void actionPerformed(ActionEvent ae) {
        dialog.renameBasin();
    }
}
