/*
 * Passes window-closing events to the login dialog's dialogWindowClosing handler, but only when
 * the closing window is that dialog itself.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LoginWindowCloseListener extends WindowAdapter
{
	private final LoginDlg dialog;

	LoginWindowCloseListener(LoginDlg caller)
	{
		super();
		dialog = caller;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		if(e.getSource() == dialog)
			dialog.dialogWindowClosing(e);
	}
}
