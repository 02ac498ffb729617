package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener attached to the OK button on the EnterPasswordDialog.
 * Fired when the user clicks the OK button.
 */
class EnterPasswordOkListener implements ActionListener {
    final PasswordFileEditor$EnterPasswordDialog dialog;

    EnterPasswordOkListener(PasswordFileEditor$EnterPasswordDialog d) {
        this.dialog = d;
    }

    public void actionPerformed(ActionEvent ev) {
        // The dialog is hidden only on a correct password; a wrong one leaves it open so the user
        // can retry, with the flag set false.
        if (PasswordFileEditor$EnterPasswordDialog.isPasswordCorrect(dialog)) {
            PasswordFileEditor$EnterPasswordDialog.setPasswordCorrect(dialog,true);
            dialog.setVisible(false);
        } else PasswordFileEditor$EnterPasswordDialog.setPasswordCorrect(dialog,false);
    }
}
