/*
 * Handles the new-workspace dialog's buttons. Cancel records a canceled result and hides the
 * dialog; OK hides it with a not-canceled result only if the dialog's input check passes.
 */
package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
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
		case ButtonCmdPanel.CANCEL_CMD:
		{
			NewWorkspaceDlg.setCanceled(dialog, true);
			dialog.setVisible(false);
			break;
		}

		case ButtonCmdPanel.OK_CMD:
			// Failed input keeps the dialog open and leaves the canceled flag unchanged.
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
