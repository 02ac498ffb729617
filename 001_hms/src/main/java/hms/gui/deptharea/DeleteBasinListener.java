package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delete the selected basin model.
 *
 */
class DeleteBasinListener implements ActionListener {

    /**
     * Parent dialog.
     */
    final BasinManagerDialog dialog;
    /**
     * Constructor.
     * @param dialog Parent dialog.
     */
    DeleteBasinListener(BasinManagerDialog dialog) {
        this.dialog = dialog;
    }
    /**
     * The button was pressed.
     * @param ae Event describing the button press.
     */
    public void actionPerformed(ActionEvent ae) {
        dialog.deleteBasin();
    }
}
