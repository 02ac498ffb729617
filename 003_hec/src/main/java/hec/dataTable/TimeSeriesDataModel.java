package hec.dataTable;

import hec.heclib.util.HecTime;
import hec.heclib.util.intArrayContainer;
import hec.io.TimeSeriesContainer;

import java.util.List;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * The data model of time-series tables: one numeric column per series, laid onto the union of
 * their times. Table columns are the ordinate, the date and time, then the series; two header
 * rows hold each series' units and type.
 */
public class TimeSeriesDataModel extends DataModel
{
	private static TimeZone _globalViewTimeZone;

	/** The time of each model row, in minutes. */
	protected int[] _rowTimes = new int[0];
	protected boolean _reverseOrder = false;

	public TimeSeriesDataModel()
	{
		_numberHeaderRows = 2;
	}

	/** The zone every time-series table shows its times in (null: the series' own). */
	public static void setGlobalViewTimeZone(TimeZone zone)
	{
		_globalViewTimeZone = zone;
	}

	public static TimeZone getGlobalViewTimeZone()
	{
		return _globalViewTimeZone;
	}

	/** Shows the latest time first. */
	public void setReverseOrder(boolean reverse)
	{
		_reverseOrder = reverse;
	}

	public boolean isReverseOrder()
	{
		return _reverseOrder;
	}

	/** Sets the series shown; entries that are no time series are skipped and counted. */
	public int setData(List data, boolean showCommas)
	{
		_showCommas = showCommas;
		_dataColumns = new Vector();
		int skipped = 0;
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i) instanceof TimeSeriesContainer) {
				_dataColumns.add(new NumericColumn((TimeSeriesContainer)data.get(i)));
			}
			else {
				skipped++;
			}
		}
		orderData();
		fireTableStructureChanged();
		return -skipped;
	}

	/** Lays every column's values onto the sorted union of their times. */
	protected void orderData()
	{
		TreeSet<Integer> times = new TreeSet<Integer>();
		for (int c = 0; c < _dataColumns.size(); c++) {
			int[] t = column(c).getTimeArray().getTimeArray();
			for (int i = 0; i < column(c).getNumberValues() && i < t.length; i++) {
				times.add(t[i]);
			}
		}
		_rowTimes = new int[times.size()];
		int r = 0;
		for (Integer t : times) {
			_rowTimes[r++] = t;
		}
		_map = new intArrayContainer[_dataColumns.size()];
		for (int c = 0; c < _dataColumns.size(); c++) {
			_map[c] = new intArrayContainer(_rowTimes.length, -1);
			int[] t = column(c).getTimeArray().getTimeArray();
			int row = 0;
			for (int i = 0; i < column(c).getNumberValues() && i < t.length; i++) {
				while (row < _rowTimes.length && _rowTimes[row] < t[i]) {
					row++;
				}
				if (row < _rowTimes.length && _rowTimes[row] == t[i]) {
					map(c, row, i);
				}
			}
		}
	}

	public Vector getDataSets()
	{
		Vector data = new Vector();
		for (int c = 0; c < _dataColumns.size(); c++) {
			data.add(column(c).getDataContainer());
		}
		return data;
	}

	protected TimeSeriesColumn column(int c)
	{
		return (TimeSeriesColumn)_dataColumns.get(c);
	}

	public int getColumnCount()
	{
		return _dataColumns.size() + 2;
	}

	public int getRowCount()
	{
		return _rowTimes.length + _numberHeaderRows;
	}

	public String getColumnName(int col)
	{
		if (col == 0) {
			return "  \nOrdinate";
		}
		if (col == 1) {
			return "  \nDate / Time";
		}
		return column(col - 2).getName();
	}

	/** The model row of a table row (header rows excluded), in the chosen order. */
	protected int modelRow(int row)
	{
		int r = row - _numberHeaderRows;
		return _reverseOrder ? _rowTimes.length - 1 - r : r;
	}

	public Object getValueAt(int row, int col)
	{
		if (row < _numberHeaderRows) {
			if (col == 1) {
				return row == 0 ? "Units" : "Type";
			}
			if (col < 2) {
				return "";
			}
			return row == 0 ? column(col - 2).getUnits() : column(col - 2).getType();
		}
		int r = modelRow(row);
		if (col == 0) {
			return String.valueOf(row - _numberHeaderRows + 1);
		}
		if (col == 1) {
			HecTime t = new HecTime();
			t.set(_rowTimes[r]);
			return t.date(4) + " " + t.hourMinutes();
		}
		int index = unMap(r, col - 2);
		return index < 0 ? "" : column(col - 2).getValue(index, false);
	}

	public boolean isCellEditable(int row, int col)
	{
		return _isEditable && col >= 2 && row >= _numberHeaderRows && unMap(modelRow(row), col - 2) >= 0;
	}

	public void setValueAt(Object value, int row, int col)
	{
		if (!isCellEditable(row, col)) {
			return;
		}
		StringBuffer message = new StringBuffer();
		column(col - 2).setValue(unMap(modelRow(row), col - 2), value, message);
		if (message.length() > 0) {
			JOptionPane.showMessageDialog(null, message.toString(), "Data Table", JOptionPane.ERROR_MESSAGE);
		}
		fireTableCellUpdated(row, col);
	}
}
