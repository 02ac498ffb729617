/*
 * Treats closing the new-workspace dialog's window as a cancel by setting the dialog's canceled
 * flag to true.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class NewWorkspaceCloseListener extends WindowAdapter
{
	NewWorkspaceDlg dialog;

	NewWorkspaceCloseListener(NewWorkspaceDlg caller)
	{
		super();
		dialog = caller;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		NewWorkspaceDlg.setCanceled(dialog,true);
	}
}
