package com.ixnebex.swing;

import com.ixnebex.commands.CommandManager;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

import rma.swing.RmaJDescriptionField;

/**
 * A description field whose edits go to a command manager, so they can be undone.
 */
public class RmaUndoDescriptionField extends RmaJDescriptionField
{
	private static final long serialVersionUID = 1L;

	private CommandManager _commandManager;

	public RmaUndoDescriptionField()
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
