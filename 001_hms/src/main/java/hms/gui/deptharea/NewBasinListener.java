package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Create a new basin model.
 *
 */
class NewBasinListener implements ActionListener {

    /**
     * Parent dialog.
     */
    final BasinManagerDialog dialog;
    /**
     * Constructor.
     * @param dialog Parent dialog.
     */
    NewBasinListener(BasinManagerDialog dialog) {
        this.dialog = dialog;
    }
    /**
     * The button was pressed.
     * @param ae Event describing the button press.
     */
    public void actionPerformed(ActionEvent ae) {
        dialog.createBasin();
    }
}
