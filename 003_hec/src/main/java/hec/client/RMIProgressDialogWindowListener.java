/*
 * Passes window-closing events to the RMI progress dialog's own handler.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class RMIProgressDialogWindowListener extends WindowAdapter {

    final RMIProgressDialog dialog;

    RMIProgressDialogWindowListener(RMIProgressDialog dialog){
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        // Events from other windows are ignored, even if this listener is attached to them.
        if (e.getSource() == dialog) {
            dialog.onWindowClosing(e);
        }
    }
}
