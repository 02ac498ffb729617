package hec.dataTable;

import hec.heclib.util.intArrayContainer;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The base of the data table models: data columns whose values are laid onto shared table rows.
 * For each data column a map gives, per model row, the index of that column's value on the row
 * (-1: the column has no value on the row, -2: beyond the rows). Header rows come first.
 */
public abstract class DataModel extends AbstractTableModel
{
	/** The data columns (or the column numbers of the data sets shown). */
	protected Vector _dataColumns = new Vector();
	/** Per data column, the value index of each model row. */
	protected intArrayContainer[] _map = new intArrayContainer[0];
	protected int _numberHeaderRows = 0;
	protected int _numberBlankRows = 0;
	protected boolean _isEditable = false;
	protected boolean _isExtendable = false;
	protected boolean _hasBeenExtended = false;
	protected boolean _showCommas = false;

	/** Sets the data sets shown. @return 0, or a negative count of data sets that were not shown */
	public abstract int setData(List data, boolean showCommas);

	/** The data sets shown. */
	public abstract Vector getDataSets();

	public Vector getDataColumns()
	{
		return _dataColumns;
	}

	public int getNumberHeaderRows()
	{
		return _numberHeaderRows;
	}

	public void setEditable(boolean editable)
	{
		_isEditable = editable;
	}

	public boolean isEditable()
	{
		return _isEditable;
	}

	public void setExtendable(boolean isExtendable, int numberBlankRows)
	{
		_isExtendable = isExtendable;
		_numberBlankRows = numberBlankRows;
	}

	/** Puts value index index of data column col on model row row. */
	protected void map(int col, int row, int index)
	{
		if (row >= _map[col].array.length) {
			increaseMap(col, row + 1 - _map[col].array.length);
		}
		_map[col].array[row] = index;
	}

	/** The value index of data column col on model row row, or -1 when it has none there. */
	protected int unMap(int row, int col)
	{
		if (col < 0 || col >= _map.length || row < 0 || row >= _map[col].array.length) {
			return -1;
		}
		int index = _map[col].array[row];
		return index < 0 ? -1 : index;
	}

	/** The value index on the first row at or after row where column col has a value, or -1. */
	protected int unMapToNextValidRow(int row, int col)
	{
		for (int r = row; r >= 0 && r < _map[col].array.length; r++) {
			int index = _map[col].array[r];
			if (index >= 0) {
				return index;
			}
			if (index == -2) {
				break;
			}
		}
		return -1;
	}

	/** Grows data column col's map by nRows rows, which have no value yet. */
	protected void increaseMap(int col, int nRows)
	{
		int[] old = _map[col].array;
		int[] grown = new int[old.length + nRows];
		System.arraycopy(old, 0, grown, 0, old.length);
		for (int i = old.length; i < grown.length; i++) {
			grown[i] = -1;
		}
		_map[col].array = grown;
		_map[col].length = grown.length;
		_map[col].numberValues = grown.length;
	}
}
