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
    // ID 4 cancels and always closes. ID 8 closes only when the form is valid, so an invalid form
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
