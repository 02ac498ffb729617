package hec.gfx2d;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * The new data type dialog's OK and Cancel buttons: OK closes the dialog once its input is
 * valid, Cancel closes it marked canceled.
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
		if (e.getID() == ButtonCmdPanel.OK_BUTTON)
		{
			if (!NewDataTypeDialog.isDialogValid(dialog))
			{
				return;
			}
			NewDataTypeDialog.setCanceled(dialog, false);
			dialog.setVisible(false);
		}
		else if (e.getID() == ButtonCmdPanel.CANCEL_BUTTON)
		{
			NewDataTypeDialog.setCanceled(dialog, true);
			dialog.setVisible(false);
		}
	}
}
