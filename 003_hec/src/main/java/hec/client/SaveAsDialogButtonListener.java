package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class SaveAsDialogButtonListener
implements ButtonCmdPanelListener
{
	final AbstractAlternativeEditor.SaveAsDialog dialog;

	SaveAsDialogButtonListener(AbstractAlternativeEditor.SaveAsDialog adaptee) 
	{
		dialog = adaptee;
	}
  public void buttonCmdActionPerformed(ActionEvent actionEvent)
  {
      switch(actionEvent.getID())
      {
      // Cancel hides the dialog, then marks it canceled. OK saves and closes, and other IDs are
      // ignored.
      case ButtonCmdPanel.CANCEL_CMD:
          dialog.setVisible(false);
          dialog._canceled = true;
          break;
      case ButtonCmdPanel.OK_CMD:
          dialog.saveAndCloseDialog();
          break;
      }
  }
}
