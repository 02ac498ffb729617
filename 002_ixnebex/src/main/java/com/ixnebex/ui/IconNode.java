package com.ixnebex.ui;

import javax.swing.Icon;

/**
 * A tree node drawn with its own icon.
 */
public interface IconNode
{
	Icon getIcon();
}
