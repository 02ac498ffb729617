/*
 * Asks the copy-simulation-data dialog to deselect its entries by calling selectAll(false)
 * whenever the action fires; the event's contents are ignored.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyDataDeselectAllListener implements ActionListener
{
	CopySimulationDataDialog dialog;

	CopyDataDeselectAllListener(CopySimulationDataDialog caller)
	{
		dialog = caller;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		dialog.selectAll(false);
	}
}
