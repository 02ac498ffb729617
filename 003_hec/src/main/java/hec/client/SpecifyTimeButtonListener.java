package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class SpecifyTimeButtonListener
  implements ButtonCmdPanelListener
{
  SpecifyTimeButtonListener(SpecifyTimeDialog dialog) {
    this.dialog = dialog;
  }

  public void buttonCmdActionPerformed(ActionEvent event) {
    // Cancel closes the dialog as canceled and OK closes it as accepted. Neither case checks the
    // form.
    switch (event.getID()) {
    case ButtonCmdPanel.CANCEL_CMD:
      SpecifyTimeDialog.setCanceled(dialog, true);
      dialog.setVisible(false);
      break;

    case ButtonCmdPanel.OK_CMD:
      SpecifyTimeDialog.setCanceled(dialog, false);
      dialog.setVisible(false);
      break;
    }
  }

  final SpecifyTimeDialog dialog;
}
