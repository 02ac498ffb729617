/*
 * Passes every read and structural call to the wrapped model. setValueAt also records an undoable
 * edit that holds the old and new values and a shared one-element row holder listed in _editRows.
 * insertRow and deleteRow shift these holders so that undo and redo write to the row the cell has
 * moved to. Deleting the row or clearing the model sets the holder to -1, which turns off canUndo
 * and canRedo. A dying edit drops its holder from the list.
 */
package com.ixnebex.swing.table;

import com.ixnebex.commands.CommandManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelListener;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import rma.swing.table.RmaTableModelInterface;

/**
 * Wraps a table model so that each cell edit goes to a command manager and can be undone; rows
 * are added, inserted and deleted on the wrapped model.
 */
public class RmaUndoTableModel implements RmaTableModelInterface
{
	private final RmaTableModelInterface _model;
	private final CommandManager _commandManager;
	/**
	 * Row holders of the live edits, changed in place when rows move so each edit sees the current
	 * index.
	 */
	private final List<int[]> _editRows = new ArrayList<int[]>();

	public RmaUndoTableModel(RmaTableModelInterface model, CommandManager commandManager)
	{
		_model = model;
		_commandManager = commandManager;
	}

	public void setValueAt(Object value, final int row, final int column)
	{
		// Read before the set so that undo can restore the value the cell held.
		final Object old = _model.getValueAt(row, column);
		final Object now = value;
		_model.setValueAt(value, row, column);
		if (_commandManager != null) {
			// An array rather than an int, so the row changes below reach the row index the edit's
			// undo and redo use.
			final int[] rowRef = { row };
			_editRows.add(rowRef);
			_commandManager.addEdit(new AbstractUndoableEdit()
			{
				private static final long serialVersionUID = 1L;

				public boolean canUndo()
				{
					return super.canUndo() && rowRef[0] >= 0;
				}

				public boolean canRedo()
				{
					return super.canRedo() && rowRef[0] >= 0;
				}

				public void die()
				{
					super.die();
					_editRows.remove(rowRef);
				}

				public void undo() throws CannotUndoException
				{
					super.undo();
					_model.setValueAt(old, rowRef[0], column);
				}

				public void redo() throws CannotRedoException
				{
					super.redo();
					_model.setValueAt(now, rowRef[0], column);
				}
			});
		}
	}

	public Object getValueAt(int row, int column)
	{
		return _model.getValueAt(row, column);
	}

	public int getRowCount()
	{
		return _model.getRowCount();
	}

	public int getColumnCount()
	{
		return _model.getColumnCount();
	}

	public String getColumnName(int column)
	{
		return _model.getColumnName(column);
	}

	public Class<?> getColumnClass(int column)
	{
		return _model.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column)
	{
		return _model.isCellEditable(row, column);
	}

	public void addTableModelListener(TableModelListener l)
	{
		_model.addTableModelListener(l);
	}

	public void removeTableModelListener(TableModelListener l)
	{
		_model.removeTableModelListener(l);
	}

	public void addRow(Vector row)
	{
		_model.addRow(row);
	}

	public void insertRow(int index, Vector row)
	{
		_model.insertRow(index, row);
		// Example: an edit on row 3 moves to 4 after insertRow(2) and also after insertRow(3), but
		// stays at 3 after insertRow(5).
		for (int[] r : _editRows) {
			if (r[0] >= index) {
				r[0]++;
			}
		}
	}

	public void deleteRow(int row)
	{
		_model.deleteRow(row);
		for (Iterator<int[]> it = _editRows.iterator(); it.hasNext();) {
			int[] r = it.next();
			// Example: deleteRow(3) sets edits on row 3 to -1 and drops them from the list, while
			// an edit on row 5 moves to 4.
			if (r[0] == row) {
				r[0] = -1;
				it.remove();
			} else if (r[0] > row) {
				r[0]--;
			}
		}
	}

	public void clearAll()
	{
		_model.clearAll();
		// Every row is gone, so every recorded edit is turned off before the list is emptied.
		for (int[] r : _editRows) {
			r[0] = -1;
		}
		_editRows.clear();
	}

	public int getColumnParameter(int col)
	{
		return _model.getColumnParameter(col);
	}

	public int getUnitSystem()
	{
		return _model.getUnitSystem();
	}

	public void setUnitSystem(int unitSystem)
	{
		_model.setUnitSystem(unitSystem);
	}
}
