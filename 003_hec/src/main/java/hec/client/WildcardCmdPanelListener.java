package hec.client;

import java.awt.event.ActionEvent;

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
		if (n == 8)
		{
			selector.okAction();
		}
		else if (n == 2)
		{
			selector.applyAction();
		}
		else if (n == 4)
		{
			selector.cancelAction();
		}
	}
}
