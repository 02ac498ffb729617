/*
 * Routes the wildcard file selector's OK, Apply and Cancel buttons by event ID to okAction,
 * applyAction and cancelAction; any other ID is ignored.
 */
package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class WildcardCmdPanelListener implements ButtonCmdPanelListener
{

	final WildcardFileSelector selector;
	
	WildcardCmdPanelListener(WildcardFileSelector selector)
	{
		this.selector = selector;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		int n = e.getID();
		if (n == ButtonCmdPanel.OK_CMD)
		{
			selector.okAction();
		}
		else if (n == ButtonCmdPanel.APPLY_CMD)
		{
			selector.applyAction();
		}
		else if (n == ButtonCmdPanel.CANCEL_CMD)
		{
			selector.cancelAction();
		}
	}
}
