/*
 * Action handler that marks the original-password dialog's passwords as not matched and hides it.
 * Code that reads the match flag after the dialog closes therefore sees false.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnterOriginalPasswordOkListener2
    implements ActionListener
{
	final EnterOriginalPasswordDialog dialog;

	EnterOriginalPasswordOkListener2(EnterOriginalPasswordDialog enterpassworddialog1)
	{
		dialog = enterpassworddialog1;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		EnterOriginalPasswordDialog.setPasswordsMatched(dialog, false);
		dialog.setVisible(false);
	}

}
