package com.ixnebex.ui;

/**
 * A tree node that acts on a click or double-click.
 */
public interface ClickableNode
{
	void singleClicked();

	void doubleClicked();
}
