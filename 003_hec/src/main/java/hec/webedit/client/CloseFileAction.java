package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the file of the node whose popup menu holds it.
 */
class CloseFileAction implements ActionListener
{
	final IWebEditFileNode node;
	final IWebEditNodeActions actions;

	CloseFileAction(IWebEditFileNode node, IWebEditNodeActions actions)
	{
		this.node = node;
		this.actions = actions;
	}

	public void actionPerformed(ActionEvent e)
	{
		node.closeFile(actions);
	}
}
