/*
 * Records in the dialog's m_canceled field whether the control-character dialog was canceled, then
 * hides it. Cancel sets the field to true and OK sets it to false. Any other button leaves the
 * field unchanged but still hides the dialog.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class ControlCharEditDialogButtonListener
	implements ButtonCmdPanelListener
{
	ControlCharEditDialogButtonListener(ControlCharEditDialog dialog)
	{
		this.dialog = dialog;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch(e.getID())
		{
		default:
			break;

		case ButtonCmdPanel.CANCEL_CMD:
			dialog.m_canceled = true;
			break;

		case ButtonCmdPanel.OK_CMD:
			dialog.m_canceled = false;
			break;
		}
		dialog.setVisible(false);
	}

	final ControlCharEditDialog dialog;
}
