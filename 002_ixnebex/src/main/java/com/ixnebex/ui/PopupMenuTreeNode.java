package com.ixnebex.ui;

import java.awt.event.MouseEvent;

import javax.swing.JTree;

/**
 * A tree node with its own popup menu.
 */
public interface PopupMenuTreeNode
{
	void displayPopupMenu(JTree tree, MouseEvent e);
}
