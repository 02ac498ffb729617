/*
 * Reset-password buttons: OK hides the dialog only when saveForm reports success, otherwise
 * leaving it open; Cancel runs windowClosing and then hides it.
 */
package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class ResetPasswordCmdListener implements ButtonCmdPanelListener
{

	final ResetPasswordJDialog dialog;
	
	ResetPasswordCmdListener(ResetPasswordJDialog dialog)
	{
		this.dialog = dialog;
	}

	  public void buttonCmdActionPerformed (ActionEvent e)
	  {
		switch(e.getID())
		{
			case ButtonCmdPanel.OK_CMD:
				  if (dialog.saveForm())
					dialog.setVisible(false);
			  break;
			  
			case ButtonCmdPanel.CANCEL_CMD:
			  dialog.windowClosing();
			  dialog.setVisible(false);
			break;			
			
			default:
			break;
		}
	  }
}
