package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener attached to the Cancel button on the EnterPasswordDialog.
 * Fired when the user clicks the Cancel button.
 */
class EnterPasswordCancelListener implements ActionListener {
    final EnterPasswordDialog dialog;

    EnterPasswordCancelListener(EnterPasswordDialog d) {
        this.dialog = d;
    }

    public void actionPerformed(ActionEvent ev) {
        // Cancel always marks the password as not correct, so callers reading the flag after the
        // dialog closes see a refusal.
        dialog.setVisible(false);
        EnterPasswordDialog.setPasswordCorrect(dialog,false);
    }
}
