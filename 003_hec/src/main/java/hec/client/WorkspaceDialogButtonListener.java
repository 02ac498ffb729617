/*
 * Maps the load workspace dialog's button panel commands to its handlers. Cancel runs the cancel
 * handler, OK runs the open handler, and any other command ID is ignored.
 */
package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class WorkspaceDialogButtonListener
  implements ButtonCmdPanelListener
{

  WorkspaceDialogButtonListener(JDialogLoadWorkspace dialog) {
    this.dialog = dialog;
  }

  public void buttonCmdActionPerformed(ActionEvent event) {
    switch (event.getID()) {
    case ButtonCmdPanel.CANCEL_CMD:
      dialog.jButtonCancel_actionPerformed();
      break;

    case ButtonCmdPanel.OK_CMD:
      dialog.jButtonOpen_actionPerformed();
      break;
    }
  }

  final JDialogLoadWorkspace dialog;
}
