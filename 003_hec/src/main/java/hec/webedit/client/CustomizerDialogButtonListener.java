package hec.webedit.client;

import java.awt.event.ActionEvent;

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
		// Only ID 8 dismisses; other buttons are ignored.
		case 8:
			CustomizerDialog.dismissDialog(dialog);
			break;
		}
	}

	final CustomizerDialog dialog;
}
