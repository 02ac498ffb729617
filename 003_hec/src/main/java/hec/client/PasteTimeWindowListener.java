/*
 * Triggers pasteTimeWindow on the create-simulation dialog whenever its action fires; the event's
 * details are not used.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasteTimeWindowListener implements ActionListener
{
	CreateSimulationDialog dialog;

	PasteTimeWindowListener(CreateSimulationDialog caller)
	{
		dialog = caller;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		dialog.pasteTimeWindow();
	}
}
