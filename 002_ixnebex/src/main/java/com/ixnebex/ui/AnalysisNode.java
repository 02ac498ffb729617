package com.ixnebex.ui;

import com.ixnebex.model.Manager;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the analysis tree for one manager of the project.
 */
public class AnalysisNode extends DefaultMutableTreeNode
{
	private static final long serialVersionUID = 1L;

	public AnalysisNode(Manager manager)
	{
		super(manager);
	}

	/** @return the node's manager, or null */
	public Manager getManager()
	{
		return (Manager) getUserObject();
	}

	public String toString()
	{
		Manager m = getManager();
		return m == null ? "" : m.getName();
	}
}
