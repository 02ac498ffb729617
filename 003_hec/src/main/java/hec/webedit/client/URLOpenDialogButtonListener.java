/*
 * Records which button closed the URL dialog. Cancel sets m_canceled to true, OK sets it to false,
 * and other command ids leave the flag unchanged.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class URLOpenDialogButtonListener implements ButtonCmdPanelListener {
  final URLOpenDialog dialog;
  URLOpenDialogButtonListener(URLOpenDialog dialog) {
    this.dialog = dialog;
  }
  public void buttonCmdActionPerformed(ActionEvent e) {
      switch(e.getID()) {
      case ButtonCmdPanel.CANCEL_CMD:
        dialog.m_canceled = true;
        break;
      case ButtonCmdPanel.OK_CMD:
        dialog.m_canceled = false;
        break;
      }
      // The dialog is hidden for every command, including unknown ids.
      dialog.setVisible(false);
  }
}
