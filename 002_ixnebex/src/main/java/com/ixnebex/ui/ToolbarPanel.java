/*
 * Lays out one left-aligned button per action of a toolbar group, in the order the group gives
 * them, and keeps that group for getToolBarGroup.
 */
package com.ixnebex.ui;

import com.ixnebex.client.ToolBarGroup;

import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The toolbar panel of one group: a button per action, named after the group.
 */
public class ToolbarPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final ToolBarGroup _group;

	public ToolbarPanel(ToolBarGroup group)
	{
		super(new FlowLayout(FlowLayout.LEFT, 2, 0));
		_group = group;
		setName(group.getName());
		for (Action action : group.getActions()) {
			JButton button = new JButton(action);
			// A button whose action has a small icon shows only the icon; a button without one
			// shows the action's name.
			if (action.getValue(Action.SMALL_ICON) != null) {
				button.setHideActionText(true);
			}
			// The buttons take no focus, so clicking one does not take focus away from the
			// component the user was in.
			button.setFocusable(false);
			add(button);
		}
	}

	public ToolBarGroup getToolBarGroup()
	{
		return _group;
	}
}
