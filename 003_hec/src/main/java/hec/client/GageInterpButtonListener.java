/*
 * Closes the GageInterp dialog from its button panel and records which button was pressed in the
 * dialog's canceled flag, so the result can be read after the dialog is hidden.
 */
package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class GageInterpButtonListener implements ButtonCmdPanelListener {
    final GageInterpDialog dialog;

    GageInterpButtonListener(GageInterpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void buttonCmdActionPerformed(ActionEvent actionEvent) {
        // Both buttons hide the dialog; Cancel marks it canceled and OK does not.
        switch (actionEvent.getID()) {
            // Command IDs other than OK and Cancel match neither case and leave the dialog open.
            case ButtonCmdPanel.CANCEL_CMD:
                GageInterpDialog.setCanceled(dialog, true);
                dialog.setVisible(false);
                break;
            case ButtonCmdPanel.OK_CMD:
                GageInterpDialog.setCanceled(dialog, false);
                dialog.setVisible(false);
                break;
        }
    }
}
