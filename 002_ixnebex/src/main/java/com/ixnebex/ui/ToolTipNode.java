package com.ixnebex.ui;

import java.awt.event.MouseEvent;

/**
 * A tree node with its own tool tip.
 */
public interface ToolTipNode
{
	String getToolTipText(MouseEvent e);
}
