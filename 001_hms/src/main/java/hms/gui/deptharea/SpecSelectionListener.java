package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to handle user interacting with the specification combo box.
 *
 */
class SpecSelectionListener implements ActionListener {
    /**
     * Parent dialog.
     */
    final TimeWindowDialog dialog;
    /**
     * Constructor.
     * @param dialog Parent dialog.
     */
    SpecSelectionListener(TimeWindowDialog dialog) {
        // Keeps the dialog whose fields are refilled on each selection.
        this.dialog = dialog;
    }
    /**
     * User has changed the combo box selection.
     * @param ae ActionEvent describing user action.
     */
    public void actionPerformed(ActionEvent ae) {
        // Fields are filled first, so the Add check sees the new values.
        this.dialog.fillFieldsFromSpec();
        this.dialog.updateAddButtonState();
    }
}
