/*
 * Refreshes the save-preferences dialog's list each time its refresh control fires an action.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SavePreferencesRefreshListener implements ActionListener
{
	final SavePreferencesDialog dialog;

	SavePreferencesRefreshListener(SavePreferencesDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		dialog.updateList();
	}
}
