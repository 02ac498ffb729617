/*
 * Counterpart of the deselect listener: any action event makes the copy-simulation-data dialog
 * call selectAll(true).
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyDataSelectAllListener implements ActionListener
{
	CopySimulationDataDialog dialog;

	CopyDataSelectAllListener(CopySimulationDataDialog caller)
	{
		dialog = caller;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		dialog.selectAll(true);
	}
}
