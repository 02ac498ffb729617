/*
 * Handles OK on the dialog that asks for the original password. Once the attempt count is over the
 * limit, the dialog closes as not accepted without checking the field. Otherwise the text entered
 * is compared with the enclosing password dialog's password.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Listener attached to the OK button on the EnterOriginalPasswordDialog.
 * Fired when the user clicks the OK button.
 */
class EnterOriginalPasswordOkListener implements ActionListener {
    final EnterOriginalPasswordDialog dialog;

    EnterOriginalPasswordOkListener(EnterOriginalPasswordDialog d) {
        this.dialog = d;
    }

    public void actionPerformed(ActionEvent ev) {
        // The comparison is strictly greater, so with a limit of 3 a fourth attempt (count 3) is
        // still checked.
        if(EnterOriginalPasswordDialog.getAttempts(dialog) > EnterOriginalPasswordDialog.getMaxAttempts(dialog)){
            JOptionPane.showMessageDialog(dialog, "Too many incorrect trys");
            EnterOriginalPasswordDialog.setAccepted(dialog,false);
            dialog.setVisible(false);
        }else{
            String enteredPass = EnterOriginalPasswordDialog.getPasswordField(dialog).getText();
            String correctPass = EnterPasswordDialog.getPassword(EnterOriginalPasswordDialog.getEnclosingDialog(dialog));
            // An exact, case-sensitive match is required. The dialog is hidden, not disposed, so
            // the caller can read the accepted flag afterwards.
            if(enteredPass.equals(correctPass)){
                EnterOriginalPasswordDialog.setAccepted(dialog,true);
                dialog.setVisible(false);
            }else{
                JOptionPane.showMessageDialog(dialog, "Invalid Password");
                // The dialog stays open for another try.
                EnterOriginalPasswordDialog.handleInvalidPassword(dialog);
            }
        }
    }
}
