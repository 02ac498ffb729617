package com.ixnebex.ui;

/**
 * A tree node whose children the user may reorder; once moved, they no longer keep the default
 * order.
 */
public interface ReorderableTreeNode
{
	void setDefaultOrder(boolean defaultOrder);
}
