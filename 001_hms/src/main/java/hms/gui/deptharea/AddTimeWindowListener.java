/*
 * Passes each Add button press, including Enter through the dialog's default button, to
 * TimeWindowDialog.addTimeWindow with the event unchanged.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddTimeWindowListener implements ActionListener {
    final TimeWindowDialog dialog;
    AddTimeWindowListener(TimeWindowDialog dialog) {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent ae) {
        dialog.addTimeWindow(ae);
    }
}
