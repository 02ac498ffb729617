/*
 * Closes the find-text dialog for a backward search: it stores search option -1 and sets the
 * canceled flag to true, then hides the dialog.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindTextBackwardListener implements ActionListener
{
	FindTextJDialog dialog;

	FindTextBackwardListener(FindTextJDialog caller)
	{
		dialog = caller;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		FindTextJDialog.setCanceled(dialog, true);
		FindTextJDialog.setSearchOption(dialog,-1);
		dialog.setVisible(false);
	}
}
