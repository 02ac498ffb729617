/*
 * Tree node offering a one-item Remove popup wired to a TreeNodeRemoveListener for this node;
 * removeNode detaches the node through its tree model.
 */
package hec.webedit.client;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import rma.swing.tree.RmaMutableTreeNode;
import rma.swing.tree.RmaTreeModel;

public class BrowserTreeNode extends RmaMutableTreeNode implements RemovableTreeNode
{
	public BrowserTreeNode(RmaTreeModel model) 
	{
		super(model);
	}
	
	public JPopupMenu getPopupMenu(Component m) {
		// Each call builds a new menu, item and listener, so repeated calls never share menu
		// items.
		JPopupMenu result = new JPopupMenu();
		JMenuItem rem = new JMenuItem("Remove");
		result.add(rem);
		rem.addActionListener(new TreeNodeRemoveListener(this));
		return result;
	}

	public void removeNode() {
		_treeModel.removeNodeFromParent(this);
	}
}
