/*
 * Closing the add-location dialog's window sets the canceled flag on the dialog's outer object, so
 * closing through the window frame counts the same as an explicit cancel.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AddLocationWindowListener extends WindowAdapter
{

	final OptionsDirectoryPanel panel;
	final hec.client.OptionsDirectoryPanel.AddLocationDialog dialog;
	
	AddLocationWindowListener(hec.client.OptionsDirectoryPanel.AddLocationDialog dialog, OptionsDirectoryPanel panel)
	{
		this.dialog = dialog;
		this.panel = panel;
	}
	/*-----------------------------------------*/
	/* AddLocationWindowListener.windowClosing */
	/*-----------------------------------------*/
	public void windowClosing(WindowEvent e)
	{
		dialog.outer._canceled = true;
	}

}
