package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener attached to the OK button on the EnterPasswordDialog.
 * Fired when the user clicks the OK button.
 */
class EnterPasswordOkListener implements ActionListener {
    final EnterPasswordDialog dialog;

    EnterPasswordOkListener(EnterPasswordDialog d) {
        this.dialog = d;
    }

    public void actionPerformed(ActionEvent ev) {
        // The dialog is hidden only on a correct password; a wrong one leaves it open so the user
        // can retry, with the flag set false.
        if (EnterPasswordDialog.isPasswordCorrect(dialog)) {
            EnterPasswordDialog.setPasswordCorrect(dialog,true);
            dialog.setVisible(false);
        } else EnterPasswordDialog.setPasswordCorrect(dialog,false);
    }
}
