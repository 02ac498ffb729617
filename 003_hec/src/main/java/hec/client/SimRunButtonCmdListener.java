/*
 * Maps the sim-run manager window's command buttons to actions: event ID 4096 saves the form, the
 * close command hides the window, and any other ID does nothing.
 */
package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class SimRunButtonCmdListener implements ButtonCmdPanelListener
{

	final SimRunManagerWindow window;
	
	SimRunButtonCmdListener(SimRunManagerWindow window)
	{
		this.window = window;
	}

	public void buttonCmdActionPerformed (ActionEvent e)
	{
		switch(e.getID())
		{
			case 4096:
			{
				window.saveForm();
			}
			break;

			case ButtonCmdPanel.CLOSE_CMD:
				window.setVisible(false);

			break;
		}
	}
}
