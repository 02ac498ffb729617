package hec.client;

import java.awt.event.ActionEvent;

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
			case 8:
				  if (dialog.saveForm())
					dialog.setVisible(false);
			  break;
			  
			case 4:
			  dialog.windowClosing();
			  dialog.setVisible(false);
			break;			
			
			default:
			break;
		}
	  }
}
