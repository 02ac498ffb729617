package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class  SelectActiveRunButtonListener
implements ButtonCmdPanelListener
{
	final SelectActiveRunDialog dialog;
	SelectActiveRunButtonListener(SelectActiveRunDialog adaptee) 
	{
		dialog = adaptee;
	}
  public void buttonCmdActionPerformed(ActionEvent actionEvent)
  {
      // Cancel hides the dialog marked canceled, and OK marked not canceled. Any other ID leaves
      // it open.
      switch(actionEvent.getID())
      {
      case ButtonCmdPanel.CANCEL_CMD:
          // The flag is set before hiding, so a caller resumed by the hide reads the final value.
          SelectActiveRunDialog.setCanceled(dialog, true);
          dialog.setVisible(false);
          break;
      case ButtonCmdPanel.OK_CMD:
          SelectActiveRunDialog.setCanceled(dialog, false);
          dialog.setVisible(false);
          break;
      }
  }
}
