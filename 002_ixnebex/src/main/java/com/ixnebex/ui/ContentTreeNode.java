package com.ixnebex.ui;

import javax.swing.event.TreeSelectionEvent;

/**
 * A node of the content tree, standing for a piece of content.
 */
public interface ContentTreeNode
{
	Object getContent();

	/** Called when the user selects the node. */
	void nodeSelected(TreeSelectionEvent event);
}
