package hec.dataui.tx.awt;

import javax.swing.table.AbstractTableModel;

/**
 * The table model of a time series being verified: one row a value, with its time (minutes, as
 * the program's time series hold them).
 */
public class VerifyTSDataSetBase extends AbstractTableModel
{
	private int[] _times = new int[0];
	private double[] _values = new double[0];

	public VerifyTSDataSetBase()
	{
	}

	public VerifyTSDataSetBase(int[] times, double[] values)
	{
		setData(times, values);
	}

	/** Sets the times and values; the arrays must be of one length. */
	public void setData(int[] times, double[] values)
	{
		if (times.length != values.length) throw new IllegalArgumentException("times and values differ in number");
		_times = times.clone();
		_values = values.clone();
		fireTableDataChanged();
	}

	/** @return The times of the rows, or null when there are none. */
	public int[] getTimes()
	{
		return _times.length == 0 ? null : _times.clone();
	}

	public double[] getValues()
	{
		return _values.clone();
	}

	public int getRowCount()
	{
		return _times.length;
	}

	public int getColumnCount()
	{
		return 2;
	}

	public String getColumnName(int column)
	{
		return column == 0 ? "Time" : "Value";
	}

	public Object getValueAt(int row, int column)
	{
		return column == 0 ? (Object)Integer.valueOf(_times[row]) : (Object)Double.valueOf(_values[row]);
	}

	public boolean isCellEditable(int row, int column)
	{
		return column == 1;
	}

	public void setValueAt(Object value, int row, int column)
	{
		if (column != 1) return;
		_values[row] = value instanceof Number ? ((Number)value).doubleValue() : Double.parseDouble(value.toString());
		fireTableCellUpdated(row, column);
	}
}
