package hec.gfx2d;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * The new data type dialog's OK and Cancel buttons: OK closes the dialog once its input is
 * valid, Cancel closes it marked canceled.
 */
class DataTypeEditor$NewDataTypeDialog$1 implements ButtonCmdPanelListener
{
	final DataTypeEditor$NewDataTypeDialog this$1;

	DataTypeEditor$NewDataTypeDialog$1(DataTypeEditor$NewDataTypeDialog dialog)
	{
		this$1 = dialog;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		if (e.getID() == ButtonCmdPanel.OK_BUTTON)
		{
			if (!DataTypeEditor$NewDataTypeDialog.isDialogValid(this$1))
			{
				return;
			}
			DataTypeEditor$NewDataTypeDialog.setCanceled(this$1, false);
			this$1.setVisible(false);
		}
		else if (e.getID() == ButtonCmdPanel.CANCEL_BUTTON)
		{
			DataTypeEditor$NewDataTypeDialog.setCanceled(this$1, true);
			this$1.setVisible(false);
		}
	}
}
