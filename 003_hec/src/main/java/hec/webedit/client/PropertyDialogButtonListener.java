package hec.webedit.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class PropertyDialogButtonListener
	implements ButtonCmdPanelListener
{
	PropertyDialogButtonListener(PropertyDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Only Cancel and OK are handled; any other button ID is ignored.
	 */
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch(e.getID())
		{
			case ButtonCmdPanel.CANCEL_CMD:
				PropertyDialog.cancelAction(dialog);
				break;
			case ButtonCmdPanel.OK_CMD:
				PropertyDialog.okAction(dialog);
				break;
		}
	}

	final PropertyDialog dialog;
}
