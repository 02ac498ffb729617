package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class JDocHelpButtonListener
implements ButtonCmdPanelListener
{
	final JDocHelpDialog dialog;
	JDocHelpButtonListener(JDocHelpDialog adaptee) 
	{
		dialog = adaptee;
	}
  public void buttonCmdActionPerformed(ActionEvent actionEvent)
  {
      // Only Close hides the help dialog. It is hidden, not disposed, so it can reappear.
      switch (actionEvent.getID())
      {
      case ButtonCmdPanel.CLOSE_CMD:
          dialog.setVisible(false);
          break;
      }
  }
}
