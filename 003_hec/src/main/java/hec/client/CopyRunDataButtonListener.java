/*
 * Handles OK and Cancel for the copy-run-data dialog through the dialog's static accessors,
 * setting its canceled flag and hiding it; other command IDs do nothing.
 */
package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class CopyRunDataButtonListener implements ButtonCmdPanelListener
{
	CopySimulationRunDataDialog dialog;

	CopyRunDataButtonListener(CopySimulationRunDataDialog parent)
	{
		dialog = parent;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch(e.getID())
		{
			case ButtonCmdPanel.CANCEL_CMD:
				CopySimulationRunDataDialog.setCanceled(dialog, true);
				// Cancel also calls columnSizes on the run table before the dialog is hidden.
				CopySimulationRunDataDialog.getRunTable(dialog).columnSizes();
				dialog.setVisible(false);
				break;
			case ButtonCmdPanel.OK_CMD:
				// OK closes the dialog only when dispatchByMode returns true, so a false result
				// leaves it open with the canceled flag unchanged.
				if(CopySimulationRunDataDialog.dispatchByMode(dialog))
				{
					CopySimulationRunDataDialog.setCanceled(dialog, false);
					dialog.setVisible(false);
				}
				break;
		}
	}
}
