package com.ixnebex.ui;

import java.util.List;

/**
 * A node of the project tree whose selection fills the content tree.
 */
public interface HasContentNode
{
	/** @return the content tree's nodes for this node */
	List getContentNodes();

	/** @return true when the content tree is shown expanded */
	boolean shouldExpandContentTree();
}
