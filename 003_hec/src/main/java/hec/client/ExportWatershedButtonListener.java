/*
 * Closes the export dialog from its command-panel buttons and records in the dialog's _canceled
 * flag whether the user cancelled or confirmed.
 */
package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class ExportWatershedButtonListener implements ButtonCmdPanelListener {
    final ExportWatershedDialog dialog;

    ExportWatershedButtonListener(ExportWatershedDialog exportDialog) {
        this.dialog = exportDialog;
    }

    public void buttonCmdActionPerformed(ActionEvent event) {
        switch(event.getID()) {
        case ButtonCmdPanel.CANCEL_CMD:
            this.dialog._canceled = true;
            this.dialog.setVisible(false);
            break;
        case ButtonCmdPanel.OK_CMD:
            // OK hides the dialog only when isValidData passes; otherwise the dialog stays open
            // and _canceled is left as it was. Any other command ID does nothing.
            if (this.dialog.isValidData()) {
                this.dialog._canceled = false;
                this.dialog.setVisible(false);
            }
        }

    }
}
