/*
 * Routes a window-closing event to hideWindow only when the closing window is this WarningDlg
 * itself. Closings of other windows are ignored.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WarningWindowListener extends WindowAdapter {
    final WarningDlg dialog;
    WarningWindowListener(WarningDlg adaptee) {
        dialog = adaptee;
    }

    public void windowClosing(WindowEvent e) {
        if(e.getSource() == dialog) {
            dialog.hideWindow(e);
        }

    }

}
