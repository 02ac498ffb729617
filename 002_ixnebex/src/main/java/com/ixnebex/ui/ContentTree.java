package com.ixnebex.ui;

import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The tree of the content of the node selected in the project tree; selecting one of its nodes
 * tells that node.
 */
public class ContentTree extends JTree
{
	private static final long serialVersionUID = 1L;

	private final DefaultMutableTreeNode _root = new DefaultMutableTreeNode("");

	public ContentTree()
	{
		setModel(new DefaultTreeModel(_root));
		setRootVisible(false);
		setShowsRootHandles(true);
		addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				Object node = getSelectedNode();
				if (node instanceof ContentTreeNode) {
					((ContentTreeNode) node).nodeSelected(e);
				}
			}
		});
	}

	/** Shows the nodes (MutableTreeNodes) under the hidden root, expanded when asked. */
	public void setContentNodes(List nodes, boolean expand)
	{
		_root.removeAllChildren();
		for (Object node : nodes) {
			_root.add((MutableTreeNode) node);
		}
		((DefaultTreeModel) getModel()).nodeStructureChanged(_root);
		if (expand) {
			for (int i = 0; i < getRowCount(); i++) {
				expandRow(i);
			}
		}
	}

	public void clear()
	{
		_root.removeAllChildren();
		((DefaultTreeModel) getModel()).nodeStructureChanged(_root);
	}

	/** @return the selected node, or null */
	public MutableTreeNode getSelectedNode()
	{
		TreePath path = getSelectionPath();
		return path == null ? null : (MutableTreeNode) path.getLastPathComponent();
	}

	/** Redraws the node, as after its content changed. */
	public void nodeChanged(TreeNode node)
	{
		((DefaultTreeModel) getModel()).nodeChanged(node);
	}
}
