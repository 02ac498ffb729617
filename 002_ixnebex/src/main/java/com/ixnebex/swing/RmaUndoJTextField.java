package com.ixnebex.swing;

import com.ixnebex.commands.CommandManager;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

import rma.swing.RmaJTextField;

/**
 * A text field whose edits go to a command manager, so they can be undone.
 */
public class RmaUndoJTextField extends RmaJTextField
{
	private static final long serialVersionUID = 1L;

	private CommandManager _commandManager;

	public RmaUndoJTextField()
	{
		getDocument().addUndoableEditListener(new UndoableEditListener()
		{
			public void undoableEditHappened(UndoableEditEvent e)
			{
				if (_commandManager != null) {
					_commandManager.addEdit(e.getEdit());
				}
			}
		});
	}

	public void setCommandManager(CommandManager commandManager)
	{
		_commandManager = commandManager;
	}
}
