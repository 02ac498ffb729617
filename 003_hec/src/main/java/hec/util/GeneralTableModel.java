package hec.util;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * A table of text cells: each row is a String[] with a cell for each column name. It can insert,
 * remove and move rows, and find and replace text.
 */
public class GeneralTableModel extends AbstractTableModel
{
	protected Vector _rows = new Vector();
	protected String[] colNames = new String[0];
	protected boolean _editable = true;
	protected boolean _dataChanged;

	public GeneralTableModel()
	{
	}

	public GeneralTableModel(String[] columnNames)
	{
		setColumnNames(columnNames);
	}

	public void setColumnNames(String[] columnNames)
	{
		colNames = columnNames == null ? new String[0] : columnNames;
		fireTableStructureChanged();
	}

	/** Sets the rows, each a String[]. */
	public void setRows(Vector rows)
	{
		_rows = rows == null ? new Vector() : rows;
		fireTableDataChanged();
	}

	public Vector getRows()
	{
		return _rows;
	}

	public void setEditable(boolean editable)
	{
		_editable = editable;
	}

	public void setDataChanged(boolean changed)
	{
		_dataChanged = changed;
	}

	public boolean getDataChanged()
	{
		return _dataChanged;
	}

	public int getRowCount()
	{
		return _rows.size();
	}

	public int getColumnCount()
	{
		return colNames.length;
	}

	public String getColumnName(int column)
	{
		return colNames[column];
	}

	public boolean isCellEditable(int row, int column)
	{
		return _editable;
	}

	public Object getValueAt(int row, int column)
	{
		String[] r = (String[])_rows.get(row);
		return column < r.length ? r[column] : "";
	}

	public void setValueAt(Object value, int row, int column)
	{
		String[] r = (String[])_rows.get(row);
		if (column >= r.length) {
			r = java.util.Arrays.copyOf(r, colNames.length);
			_rows.set(row, r);
		}
		r[column] = value == null ? "" : value.toString();
		_dataChanged = true;
		fireTableCellUpdated(row, column);
	}

	/** Inserts an empty row at an index. */
	public void addRow(int index)
	{
		String[] row = new String[colNames.length];
		java.util.Arrays.fill(row, "");
		_rows.add(index, row);
		_dataChanged = true;
		fireTableRowsInserted(index, index);
	}

	public void removeRow(int index)
	{
		_rows.remove(index);
		_dataChanged = true;
		fireTableRowsDeleted(index, index);
	}

	/** Removes every row. */
	public void clearAll()
	{
		_rows.clear();
		_dataChanged = true;
		fireTableDataChanged();
	}

	public void moveRowUp(int index)
	{
		_rows.add(index - 1, _rows.remove(index));
		_dataChanged = true;
		fireTableRowsUpdated(index - 1, index);
	}

	public void moveRowDown(int index)
	{
		_rows.add(index + 1, _rows.remove(index));
		_dataChanged = true;
		fireTableRowsUpdated(index, index + 1);
	}

	/**
	 * Finds text from a cell on, by row and then column, forward or back. The cell found is
	 * returned in found (width the column, height the row).
	 * @param firstColumn the first column searched in each row
	 */
	public boolean search(String text, int row, int column, int firstColumn, boolean matchCase,
			boolean wholeWords, boolean forward, Dimension found)
	{
		int columns = getColumnCount();
		int rows = getRowCount();
		if (columns == 0 || rows == 0) {
			return false;
		}
		int r = Math.max(0, Math.min(row, rows - 1));
		int c = column;
		for (int n = 0; n < rows * columns + 1; n++) {
			if (c >= columns) {
				c = firstColumn;
				r++;
			}
			else if (c < firstColumn) {
				c = columns - 1;
				r--;
			}
			if (r < 0 || r >= rows) {
				return false;
			}
			if (matches(String.valueOf(getValueAt(r, c)), text, matchCase, wholeWords)) {
				found.width = c;
				found.height = r;
				return true;
			}
			c += forward ? 1 : -1;
		}
		return false;
	}

	/** Finds text as search does and replaces it in the cell found. */
	public boolean replace(String text, String replacement, int row, int column, int firstColumn,
			boolean matchCase, boolean wholeWords, boolean forward, Dimension found)
	{
		if (!search(text, row, column, firstColumn, matchCase, wholeWords, forward, found)) {
			return false;
		}
		setValueAt(replaceIn(String.valueOf(getValueAt(found.height, found.width)), text, replacement,
				matchCase, wholeWords), found.height, found.width);
		return true;
	}

	/** Replaces text in every cell from a row and column on. @return true when any was replaced */
	public boolean replaceAll(String text, String replacement, int row, int column, boolean matchCase,
			boolean wholeWords)
	{
		boolean any = false;
		for (int r = Math.max(row, 0); r < getRowCount(); r++) {
			for (int c = Math.max(column, 0); c < getColumnCount(); c++) {
				String cell = String.valueOf(getValueAt(r, c));
				if (matches(cell, text, matchCase, wholeWords)) {
					setValueAt(replaceIn(cell, text, replacement, matchCase, wholeWords), r, c);
					any = true;
				}
			}
		}
		return any;
	}

	private static String pattern(String text, boolean matchCase, boolean wholeWords)
	{
		String p = java.util.regex.Pattern.quote(text);
		if (wholeWords) {
			p = "\\b" + p + "\\b";
		}
		return (matchCase ? "" : "(?i)") + p;
	}

	private static boolean matches(String cell, String text, boolean matchCase, boolean wholeWords)
	{
		return java.util.regex.Pattern.compile(pattern(text, matchCase, wholeWords)).matcher(cell).find();
	}

	private static String replaceIn(String cell, String text, String replacement, boolean matchCase,
			boolean wholeWords)
	{
		return cell.replaceAll(pattern(text, matchCase, wholeWords), java.util.regex.Matcher.quoteReplacement(replacement));
	}
}
