package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class SavePreferencesButtonListener
  implements ButtonCmdPanelListener
{
  SavePreferencesButtonListener(SavePreferencesDialog dialog) {
    this.dialog = dialog;
  }

  public void buttonCmdActionPerformed(ActionEvent event) {
    // Cancel cancels and always closes. OK closes only when the form is valid, so an invalid form
    // keeps the dialog open.
    switch (event.getID()) {
    case ButtonCmdPanel.CANCEL_CMD:
      SavePreferencesDialog.setCanceled(dialog, true);
      dialog.setVisible(false);
      break;

    case ButtonCmdPanel.OK_CMD:
      if (dialog.validForm()) {
        SavePreferencesDialog.setCanceled(dialog, false);
        dialog.setVisible(false);
      }
      break;
    }
  }

  final SavePreferencesDialog dialog;
}
