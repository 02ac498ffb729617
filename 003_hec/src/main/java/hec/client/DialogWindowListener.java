/*
 * Hands the window-closing event of a password reset dialog to the dialog's own windowClosing
 * method.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener extends WindowAdapter {
    final ResetPasswordJDialog dialog;

    DialogWindowListener(ResetPasswordJDialog owner) {
        dialog = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.windowClosing();
    }
}
