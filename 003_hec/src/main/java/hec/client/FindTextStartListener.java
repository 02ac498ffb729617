/*
 * Closes the find-text dialog after storing search option 0 and clearing the canceled flag; hiding
 * is the last step.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindTextStartListener implements ActionListener
{
	FindTextJDialog dialog;

	FindTextStartListener(FindTextJDialog caller)
	{
		dialog = caller;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		FindTextJDialog.setSearchOption(dialog,0);
		FindTextJDialog.setCanceled(dialog,false);
		dialog.setVisible(false);
	}
}
