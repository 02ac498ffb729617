package com.ixnebex.ui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of a project tree that holds other nodes and knows the tree it is shown in.
 */
public abstract class AbstractContainerNode extends DefaultMutableTreeNode
{
	private static final long serialVersionUID = 1L;

	private final AbstractBrowserTree _projectTree;

	public AbstractContainerNode(Object userObject, AbstractBrowserTree projectTree)
	{
		super(userObject);
		_projectTree = projectTree;
	}

	public AbstractBrowserTree getProjectTree()
	{
		return _projectTree;
	}
}
