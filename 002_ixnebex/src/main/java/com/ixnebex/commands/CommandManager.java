package com.ixnebex.commands;

import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * The undo history of one window (its owner): the edits its fields make, undone and redone in
 * turn, and whether anything changed since the window was last filled or saved.
 */
public class CommandManager
{
	private static final Map<Object, CommandManager> INSTANCES = new WeakHashMap<Object, CommandManager>();

	private final UndoManager _undoManager = new UndoManager();
	private boolean _modified;

	/** @return the command manager of owner, made on first use */
	public static synchronized CommandManager getInstance(Object owner)
	{
		CommandManager cm = INSTANCES.get(owner);
		if (cm == null) {
			cm = new CommandManager();
			INSTANCES.put(owner, cm);
		}
		return cm;
	}

	public synchronized void addEdit(UndoableEdit edit)
	{
		_undoManager.addEdit(edit);
		_modified = true;
	}

	public synchronized boolean canUndo()
	{
		return _undoManager.canUndo();
	}

	public synchronized boolean canRedo()
	{
		return _undoManager.canRedo();
	}

	/** Undoes the last edit; false when there is none. */
	public synchronized boolean undo()
	{
		try {
			_undoManager.undo();
			_modified = true;
			return true;
		}
		catch (CannotUndoException e) {
			return false;
		}
	}

	/** Redoes the last undone edit; false when there is none. */
	public synchronized boolean redo()
	{
		try {
			_undoManager.redo();
			_modified = true;
			return true;
		}
		catch (CannotRedoException e) {
			return false;
		}
	}

	/** Forgets every edit and clears the modified flag. */
	public synchronized void clear()
	{
		_undoManager.discardAllEdits();
		_modified = false;
	}

	public synchronized boolean isModified()
	{
		return _modified;
	}

	public synchronized void setModified(boolean modified)
	{
		_modified = modified;
	}
}
