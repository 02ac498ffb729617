/*
 * Routes the setup dialog's close request to cancelButton, which may ask to save and can keep the
 * dialog open.
 */
package hec.login.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SetupWindowListener extends WindowAdapter
{
	final DefaultLoginSetup setup;
	SetupWindowListener(DefaultLoginSetup setup)
	{
		this.setup = setup;
	}
	@Override
	public void windowClosing(WindowEvent e)
	{
		setup.cancelButton();
	}
}
