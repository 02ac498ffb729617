package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class PreferencesChooserButtonListener
  implements ButtonCmdPanelListener
{
  PreferencesChooserButtonListener(PreferencesChooserDialog dialog) {
    this.dialog = dialog;
  }

  public void buttonCmdActionPerformed(ActionEvent event) {
    // OK and IDs 16, 32, 64 and 1024 all accept the dialog, but only when the form is valid. Cancel
    // always cancels.
    switch (event.getID()) {
    case ButtonCmdPanel.OK_CMD:
    case 16:
    case 32:
    case 64:
    case 1024:
      if (dialog.validForm()) {
        PreferencesChooserDialog.setCanceled(dialog, false);
        dialog.setVisible(false);
      }
      break;

    case ButtonCmdPanel.CANCEL_CMD:
      PreferencesChooserDialog.setCanceled(dialog, true);
      dialog.setVisible(false);
      break;
    }
  }

  final PreferencesChooserDialog dialog;
}
