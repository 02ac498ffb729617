/*
 * Connects the customizer dialog's button panel to CustomizerDialog.dismissDialog. Buttons are
 * told apart by comparing the ActionEvent ID with the ButtonCmdPanel command constants.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class CustomizerDialogButtonListener
	implements ButtonCmdPanelListener
{
	CustomizerDialogButtonListener(CustomizerDialog dialog)
	{
		this.dialog = dialog;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch(e.getID())
		{
		// Only OK dismisses; other buttons are ignored.
		case ButtonCmdPanel.OK_CMD:
			CustomizerDialog.dismissDialog(dialog);
			break;
		}
	}

	final CustomizerDialog dialog;
}
