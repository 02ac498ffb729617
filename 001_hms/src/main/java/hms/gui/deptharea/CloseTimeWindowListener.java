/*
 * Passes Close button presses to TimeWindowDialog.closeWindow, which hides the dialog, clears its
 * gage and disposes it; the event is ignored.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseTimeWindowListener implements ActionListener  {
    final TimeWindowDialog dialog;
    CloseTimeWindowListener(TimeWindowDialog dialog) {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent ae) {
        dialog.closeWindow();
    }
}
