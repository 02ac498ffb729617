package com.ixnebex.client;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

/**
 * A named group of actions shown together on the browser's toolbar, with an optional help id.
 */
public class ToolBarGroup
{
	private final String _name;
	private final String _helpString;
	private final List<Action> _actions = new ArrayList<Action>();

	public ToolBarGroup(String name, String helpString)
	{
		_name = name;
		_helpString = helpString;
	}

	public String getName()
	{
		return _name;
	}

	/** @return the help id of the group's panel, or null */
	public String getHelpString()
	{
		return _helpString;
	}

	public void addAction(Action action)
	{
		_actions.add(action);
	}

	public List<Action> getActions()
	{
		return new ArrayList<Action>(_actions);
	}
}
