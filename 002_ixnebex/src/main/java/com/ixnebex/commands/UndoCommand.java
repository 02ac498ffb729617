package com.ixnebex.commands;

/**
 * Undoes the last edit of a command manager when made.
 */
public class UndoCommand
{
	private final boolean _done;

	public UndoCommand(CommandManager manager)
	{
		_done = manager != null && manager.undo();
	}

	/** @return true when an edit was undone */
	public boolean isDone()
	{
		return _done;
	}
}
