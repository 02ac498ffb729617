package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * OK and Cancel of the new data type dialog: OK closes it once the entries are valid, Cancel
 * closes it canceled.
 */
class NewDataTypeCmdListener implements ButtonCmdPanelListener
{
	final NewDataTypeDialog dialog;

	NewDataTypeCmdListener(NewDataTypeDialog dialog)
	{
		this.dialog = dialog;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch (e.getID())
		{
			case ButtonCmdPanel.OK_BUTTON:
				if (!NewDataTypeDialog.checkInput(dialog))
				{
					return;
				}
				NewDataTypeDialog.setCanceled(dialog, false);
				dialog.setVisible(false);
				break;
			case ButtonCmdPanel.CANCEL_BUTTON:
				NewDataTypeDialog.setCanceled(dialog, true);
				dialog.setVisible(false);
				break;
		}
	}
}
