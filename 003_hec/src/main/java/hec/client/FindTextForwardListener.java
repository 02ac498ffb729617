/*
 * Closes the find-text dialog for a forward search, storing search option 1 and clearing the
 * canceled flag before the dialog is hidden.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindTextForwardListener implements ActionListener
{
	FindTextJDialog dialog;

	FindTextForwardListener(FindTextJDialog caller)
	{
		dialog = caller;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		FindTextJDialog.setSearchOption(dialog,1);
		FindTextJDialog.setCanceled(dialog,false);
		dialog.setVisible(false);
	}
}
