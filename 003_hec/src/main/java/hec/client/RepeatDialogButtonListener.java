/*
 * Closes the repeat dialog from its button panel, setting its canceled flag through a static
 * setter before hiding it, so the flag is already set when the dialog disappears.
 */
package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * Both buttons hide the dialog; Cancel marks it canceled and OK does not.
 */
class RepeatDialogButtonListener implements ButtonCmdPanelListener {
    final RepeatDialog dialog;

    RepeatDialogButtonListener(RepeatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void buttonCmdActionPerformed(ActionEvent actionEvent) {
        // Command IDs other than OK and Cancel are ignored, and the dialog stays open.
        switch (actionEvent.getID()) {
            case ButtonCmdPanel.CANCEL_CMD:
                RepeatDialog.setCanceled(dialog, true);
                dialog.setVisible(false);
                break;
            case ButtonCmdPanel.OK_CMD:
                RepeatDialog.setCanceled(dialog, false);
                dialog.setVisible(false);
                break;
        }
    }
}
