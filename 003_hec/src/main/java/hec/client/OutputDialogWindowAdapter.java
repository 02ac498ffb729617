/*
 * Forwards only the window-closing event to the owner's windowsClosing method; other window events
 * are ignored.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class OutputDialogWindowAdapter extends WindowAdapter
{

	final OutputDialogSwitcher owner;
	
	OutputDialogWindowAdapter(OutputDialogSwitcher owner)
	{
		this.owner = owner;
	}

	public void windowClosing(WindowEvent e)
	{
		owner.windowsClosing(e);
	}

}
