package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * Listener attached to the dialog's button panel.
 */
class TrialRunButtonListener implements ButtonCmdPanelListener {
    final CreateTrialRunDialog dialog;

    TrialRunButtonListener(CreateTrialRunDialog dialog) {
        this.dialog = dialog;
    }

    public void buttonCmdActionPerformed(ActionEvent e) {
        // Cancel accepts at once; OK first saves the form and keeps the dialog open if
        // saving fails. Other IDs are ignored.
        switch (e.getID()) {
        case ButtonCmdPanel.CANCEL_CMD:
            CreateTrialRunDialog.setAccepted(dialog,true);
            dialog.setVisible(false);
            break;
        case ButtonCmdPanel.OK_CMD:
            if(!dialog.saveForm()) return;
            // After a successful save the dialog closes but is marked not accepted.
            CreateTrialRunDialog.setAccepted(dialog,false);
            dialog.setVisible(false);
            break;
        }
    }
}
