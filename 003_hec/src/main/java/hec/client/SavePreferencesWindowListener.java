/*
 * Treats closing the save-preferences window as a cancel by setting the dialog's canceled flag; it
 * does not hide or dispose the dialog.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SavePreferencesWindowListener extends WindowAdapter
{
	final SavePreferencesDialog dialog;

	SavePreferencesWindowListener(SavePreferencesDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		SavePreferencesDialog.setCanceled(dialog, true);
	}
}
