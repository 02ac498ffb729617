/*
 * Adapts the dialog's vector of ScriptInfo to a JTable and holds no rows of its own. It reads and
 * writes the dialog's _scriptInfoVector directly. Every edit, insert, removal or move sets the
 * dialog's _dataChanged flag and then fires the matching table event. Columns after the third map
 * to index c - 3 of each row's modeUsed array, given as the text "true" or "false".
 */
package hec.script;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of the script properties dialog: its working vector of ScriptInfo itself, so edits
 * take effect at once and are kept only by the dialog's save. Columns: display name, script,
 * arguments, then one "true"/"false" column a mode.
 */
public class ScriptPropertiesTableModel extends AbstractTableModel
{
	private final ScriptPropertiesDialog _dialog;
	private final String[] _columnNames;

	public ScriptPropertiesTableModel(ScriptPropertiesDialog dialog, String[] columnNames)
	{
		_dialog = dialog;
		// A null list of names gives a table with no columns.
		_columnNames = columnNames == null ? new String[0] : columnNames;
	}

	public int getColumnCount()
	{
		return _columnNames.length;
	}

	public int getRowCount()
	{
		return _dialog._scriptInfoVector == null ? 0 : _dialog._scriptInfoVector.size();
	}

	public String getColumnName(int c)
	{
		return c < _columnNames.length ? _columnNames[c] : "";
	}

	public boolean isCellEditable(int r, int c)
	{
		return true;
	}

	public Object getValueAt(int r, int c)
	{
		if (r >= getRowCount())
		{
			return "";
		}
		ScriptInfo info = (ScriptInfo)_dialog._scriptInfoVector.elementAt(r);
		if (c == 0)
		{
			return info.displayName == null ? "" : info.displayName;
		}
		if (c == 1)
		{
			return info.script == null ? "" : info.script;
		}
		if (c == 2)
		{
			return info.arguments == null ? "" : info.arguments;
		}
		// Column 3 is mode 0, so column 5 reads modeUsed[2]; a row whose array is null or shorter
		// than that shows "false".
		int mode = c - 3;
		if (info.modeUsed != null && mode < info.modeUsed.length)
		{
			return info.modeUsed[mode] ? "true" : "false";
		}
		return "false";
	}

	public void setValueAt(Object obj, int r, int c)
	{
		ScriptInfo info = (ScriptInfo)_dialog._scriptInfoVector.elementAt(r);
		// A null value is stored as empty text; the name and script are trimmed, but the arguments
		// keep their spaces.
		String value = obj == null ? "" : obj.toString();
		if (c == 0)
		{
			info.displayName = value.trim();
		}
		else if (c == 1)
		{
			info.script = value.trim();
		}
		else if (c == 2)
		{
			info.arguments = value;
		}
		else
		{
			int mode = c - 3;
			if (info.modeUsed == null || mode >= info.modeUsed.length)
			{
				// Grows the array to cover both this column and every mode column: with 7 columns
				// (4 modes) and a null array, editing column 4 makes an array of length 4 with
				// only index 1 set; the copy keeps any flags held before.
				boolean[] used = new boolean[Math.max(mode + 1, _columnNames.length - 3)];
				if (info.modeUsed != null)
				{
					System.arraycopy(info.modeUsed, 0, used, 0, info.modeUsed.length);
				}
				info.modeUsed = used;
			}
			// Only the text "true", in any case, turns the mode on; any other text turns it off.
			info.modeUsed[mode] = Boolean.valueOf(value).booleanValue();
		}
		_dialog._dataChanged = true;
		fireTableCellUpdated(r, c);
	}

	/** inserts an empty script, offered in every mode, at the row */
	public void addRow(int row)
	{
		// Clamps the row, so an index past the end appends the script and a negative one inserts
		// it at the top.
		row = Math.max(0, Math.min(row, getRowCount()));
		_dialog._scriptInfoVector.insertElementAt(new ScriptInfo(_dialog._modeNames, true), row);
		_dialog._dataChanged = true;
		fireTableRowsInserted(row, row);
	}

	/** adds the script at the end */
	public void addRow(ScriptInfo info)
	{
		int row = getRowCount();
		_dialog._scriptInfoVector.add(info);
		_dialog._dataChanged = true;
		fireTableRowsInserted(row, row);
	}

	public void removeRow(int row)
	{
		if (row < 0 || row >= getRowCount())
		{
			return;
		}
		_dialog._scriptInfoVector.removeElementAt(row);
		_dialog._dataChanged = true;
		fireTableRowsDeleted(row, row);
	}

	public void moveRowUp(int row)
	{
		if (row < 1 || row >= getRowCount())
		{
			return;
		}
		Object obj = _dialog._scriptInfoVector.remove(row);
		_dialog._scriptInfoVector.insertElementAt(obj, row - 1);
		_dialog._dataChanged = true;
		// The two swapped rows are reported as updated, since the row count does not change.
		fireTableRowsUpdated(row - 1, row);
	}

	public void moveRowDown(int row)
	{
		// The last row cannot move down, and an out-of-range row is ignored.
		if (row < 0 || row >= getRowCount() - 1)
		{
			return;
		}
		Object obj = _dialog._scriptInfoVector.remove(row);
		_dialog._scriptInfoVector.insertElementAt(obj, row + 1);
		_dialog._dataChanged = true;
		fireTableRowsUpdated(row, row + 1);
	}
}
