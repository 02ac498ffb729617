package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class NewWorkspaceButtonListener
    implements ButtonCmdPanelListener
{
	final NewWorkspaceDlg dialog;

	NewWorkspaceButtonListener(NewWorkspaceDlg owner)
	{
		dialog = owner;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch(e.getID())
		{
		// Cancel closes the dialog with no input check.
		case 4:
		{
			NewWorkspaceDlg.setCanceled(dialog, true);
			dialog.setVisible(false);
			break;
		}

		case 8:
			// If the input check fails, the dialog stays open for correction.
			if(NewWorkspaceDlg.checkInput(dialog))
			{
				NewWorkspaceDlg.setCanceled(dialog, false);
				dialog.setVisible(false);
			}
			break;

		default:
			break;
		}
	}
}
