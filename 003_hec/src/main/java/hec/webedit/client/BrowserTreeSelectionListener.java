/*
 * Passes the browser tree's newly selected node to the frame's desktop pane whenever the tree
 * selection changes.
 */
package hec.webedit.client;

import javax.swing.tree.DefaultMutableTreeNode;

class BrowserTreeSelectionListener implements javax.swing.event.TreeSelectionListener
{
	final WebEditBaseFrame frame;
	
	BrowserTreeSelectionListener(WebEditBaseFrame parent)
	{
		this.frame = parent;
	}
	
	public void valueChanged(javax.swing.event.TreeSelectionEvent e)
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)frame.m_browserTree.getLastSelectedPathComponent();
		// A cleared selection gives null, which fails this instanceof test, so nothing is
		// selected.
		if(node instanceof WebEditNode)
		{
			frame.m_desktopPane.setSelectedNode((WebEditNode)node);
		}
	}
}
