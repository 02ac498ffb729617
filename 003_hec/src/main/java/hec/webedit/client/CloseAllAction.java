/*
 * Closes the file of each file node that shares the clicked node's tree parent, the node's own
 * file among them, falling back to closing only the node's own file when it has no parent.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeNode;

/**
 * Closes every file shown beside the node (the node's own file among them).
 */
class CloseAllAction implements ActionListener
{
	final IWebEditFileNode node;
	final IWebEditNodeActions actions;

	CloseAllAction(IWebEditFileNode node, IWebEditNodeActions actions)
	{
		this.node = node;
		this.actions = actions;
	}

	public void actionPerformed(ActionEvent e)
	{
		// A node that is not a tree node gets a null parent too, so it closes only its own file.
		TreeNode parent = node instanceof TreeNode ? ((TreeNode)node).getParent() : null;
		if (parent == null) {
			node.closeFile(actions);
			return;
		}
		// The file nodes are all gathered before any is closed, so the index loop reads every
		// child before any close runs.
		List<IWebEditFileNode> files = new ArrayList<IWebEditFileNode>();
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i) instanceof IWebEditFileNode) {
				files.add((IWebEditFileNode)parent.getChildAt(i));
			}
		}
		for (IWebEditFileNode file : files) {
			file.closeFile(actions);
		}
	}
}
