/*
 * Asks the stored node to remove itself through removeNode whenever an action fires. The event is
 * ignored.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TreeNodeRemoveListener
	implements ActionListener
{
	TreeNodeRemoveListener(RemovableTreeNode node)
	{
		this.node = node;
	}

	public void actionPerformed(ActionEvent evt)
	{
		node.removeNode();
	}

	final RemovableTreeNode node;
}
