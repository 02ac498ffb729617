package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class  SelectObjectButtonListener
implements ButtonCmdPanelListener
{
	 final SelectObjectDialog dialog;
	 SelectObjectButtonListener(SelectObjectDialog adaptee) 
	 {
		 dialog = adaptee;
	}
  public void buttonCmdActionPerformed(ActionEvent actionEvent)
  {
      // Cancel and OK set the canceled flag. Every ID, known or not, then hides and disposes the
      // dialog.
      switch(actionEvent.getID())
      {
      case ButtonCmdPanel.CANCEL_CMD:
          SelectObjectDialog.setCanceled(dialog, true);
          break;
      case ButtonCmdPanel.OK_CMD:
          SelectObjectDialog.setCanceled(dialog, false);
          break;
      }
       dialog.setVisible(false);
      dialog.dispose();
  }
}
