/*
 * Handles the OK and Cancel buttons of the add-user dialog by hiding it and recording whether it
 * was canceled.
 */
package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class AddUserButtonListener implements ButtonCmdPanelListener {
    final AddUserJDialog dialog;

    AddUserButtonListener(AddUserJDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void buttonCmdActionPerformed(ActionEvent actionEvent) {
        switch (actionEvent.getID()) {
            case ButtonCmdPanel.OK_CMD:
                // OK closes the dialog only when the form validates. Otherwise the dialog stays
                // open and the canceled flag is not changed.
                if (dialog.validForm()) {
                    AddUserJDialog.setCanceled(dialog, false);
                    dialog.setVisible(false);
                }
                break;
            case ButtonCmdPanel.CANCEL_CMD:
                // Cancel always closes the dialog, and it runs the dialog's closing handler before
                // marking the dialog canceled.
                dialog.windowClosing();
                AddUserJDialog.setCanceled(dialog, true);
                dialog.setVisible(false);
                break;
        }
    }
}
