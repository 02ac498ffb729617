/*
 * Holds a node and the actions object its close needs, and on any action passes those actions to
 * the node's closeFile.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewXmlFileCloseListener implements ActionListener
{
	final NewXmlFileNode node;
	final IWebEditNodeActions actions;
	
	NewXmlFileCloseListener (NewXmlFileNode node, IWebEditNodeActions actions) {
		this.node = node;
		this.actions = actions;
	}
	
	public void actionPerformed(ActionEvent e) {
		node.closeFile(actions);
	}
}
