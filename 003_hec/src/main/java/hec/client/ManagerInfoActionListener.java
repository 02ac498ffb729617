/*
 * Refreshes the manager info dialog on any action event, through the dialog's static refreshInfo
 * helper. The event itself is not inspected.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for manager info dialog.
 */
class ManagerInfoActionListener implements ActionListener {
    final ManagerInfoDialog dialog;

    ManagerInfoActionListener(ManagerInfoDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent ev) {
        ManagerInfoDialog.refreshInfo(dialog);
    }

}
