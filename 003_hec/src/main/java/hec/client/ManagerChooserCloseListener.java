/*
 * Marks the manager chooser as not accepted by clearing its _ok flag when the user closes its
 * window.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ManagerChooserCloseListener extends WindowAdapter
{
	ManagerChooser chooser;

	ManagerChooserCloseListener(ManagerChooser caller)
	{
		super();
		chooser = caller;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		chooser._ok = false;
	}
}
