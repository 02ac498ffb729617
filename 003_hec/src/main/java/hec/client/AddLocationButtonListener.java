/*
 * Handles the OK and Cancel buttons of the add-location dialog by recording the outcome in the
 * options panel's _canceled flag and hiding the dialog; other command IDs do nothing.
 */
package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class AddLocationButtonListener implements ButtonCmdPanelListener
{
	OptionsDirectoryPanel.AddLocationDialog dialog;
	OptionsDirectoryPanel panel;
		
	AddLocationButtonListener(OptionsDirectoryPanel.AddLocationDialog dialog, OptionsDirectoryPanel panel)
	{
		this.dialog = dialog;
		this.panel = panel;
	}
		
	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch(e.getID())
		{
			case ButtonCmdPanel.CANCEL_CMD:
				panel._canceled = true;
				dialog.setVisible(false);
				break;
			case ButtonCmdPanel.OK_CMD:
				// OK closes the dialog only when validForm accepts the entries; otherwise the
				// dialog stays open and _canceled keeps its earlier value.
				if(dialog.validForm())
				{
					panel._canceled = false;
					dialog.setVisible(false);
				}
				break;
		}
	}
}
