package com.ixnebex.commands;

/**
 * Redoes the last undone edit of a command manager when made.
 */
public class RedoCommand
{
	private final boolean _done;

	public RedoCommand(CommandManager manager)
	{
		_done = manager != null && manager.redo();
	}

	/** @return true when an edit was redone */
	public boolean isDone()
	{
		return _done;
	}
}
