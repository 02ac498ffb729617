/*
 * Draws each analysis tree cell as the default renderer would, then puts in the node's own icon
 * when the node is an IconNode that returns a non-null icon.
 */
package com.ixnebex.ui;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the analysis tree's nodes, with a node's own icon when it has one.
 */
public class AnalysisTreeCellRenderer extends DefaultTreeCellRenderer
{
	private static final long serialVersionUID = 1L;

	public AnalysisTreeCellRenderer(AnalysisTree tree)
	{
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus)
	{
		// This must run first, because it sets the default icon that the lines below may replace.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if (value instanceof IconNode && ((IconNode) value).getIcon() != null) {
			setIcon(((IconNode) value).getIcon());
		}
		return this;
	}
}
