package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

/**
 * Both buttons hide the dialog; ID 4 marks it canceled and ID 8 does not.
 */
class RepeatDialogButtonListener implements ButtonCmdPanelListener {
    final RepeatDialog dialog;

    RepeatDialogButtonListener(RepeatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void buttonCmdActionPerformed(ActionEvent actionEvent) {
        switch (actionEvent.getID()) {
            case 4:
                RepeatDialog.setCanceled(dialog, true);
                dialog.setVisible(false);
                break;
            case 8:
                RepeatDialog.setCanceled(dialog, false);
                dialog.setVisible(false);
                break;
        }
    }
}
