package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class  OptionDialogButtonListener
implements ButtonCmdPanelListener
{
	final OptionDialog dialog;
	OptionDialogButtonListener(OptionDialog adaptee) 
	{
		dialog = adaptee;
	}
  public void buttonCmdActionPerformed(ActionEvent actionEvent)
  {
      // Cancel cancels and OK accepts through the dialog's static helpers. Other IDs are ignored.
      switch(actionEvent.getID())
      {
      case ButtonCmdPanel.CANCEL_CMD:
          OptionDialog.cancelOption(dialog);
          break;
      case ButtonCmdPanel.OK_CMD:
          OptionDialog.acceptOption(dialog);
          break;
      }
  }
}
