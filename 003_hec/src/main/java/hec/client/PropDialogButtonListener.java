/*
 * Maps OK and Cancel from the property dialog's button panel onto the dialog's _canceled flag,
 * then hides the dialog. After it closes, the flag records which of the two buttons was pressed.
 */
package hec.client;

import hec.client.ClientPropertiesJDialog.PropDialog;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class PropDialogButtonListener implements ButtonCmdPanelListener {
  
  final ClientPropertiesJDialog owner;
  final PropDialog              propDialog;

  PropDialogButtonListener( PropDialog dialog, ClientPropertiesJDialog ownerDialog )
  {
    propDialog = dialog;
    owner      = ownerDialog;
  }
  
  public void buttonCmdActionPerformed(ActionEvent evt) {
    switch (evt.getID()) {
    case ButtonCmdPanel.OK_CMD:
      propDialog._canceled = false;
      propDialog.setVisible(false);
      break;
    // This case has no break, but it is the last one. Any other command ID falls through the
    // switch and leaves both the flag and the visibility unchanged.
    case ButtonCmdPanel.CANCEL_CMD:
      propDialog._canceled = true;
      propDialog.setVisible(false);
    }
  }
  
}
