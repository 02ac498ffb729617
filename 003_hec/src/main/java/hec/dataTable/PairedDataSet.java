package hec.dataTable;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.io.PairedDataContainer;

import java.util.Vector;

/**
 * One paired data set as a paired data table edits it: its x values and one column of y values
 * per curve, with the curve labels, units and type shown in the header rows. Edits stay here
 * until updateContainer writes them back into the container.
 */
public class PairedDataSet
{
	protected PairedDataContainer _container;
	protected HecDoubleArray _x;
	/** The y values of each curve. */
	protected Vector<HecDoubleArray> _y = new Vector<HecDoubleArray>();
	protected Vector<String> _labels = new Vector<String>();
	protected String _xunits;
	protected String _xtype;
	protected String _yunits;
	protected String _ytype;
	protected boolean _dataChanged = false;
	protected int _decimalPosition = -1;

	public PairedDataSet(PairedDataContainer container)
	{
		_container = container;
		int n = container.numberOrdinates;
		_x = new HecDoubleArray(n);
		for (int i = 0; i < n; i++) {
			_x.set(i, container.xOrdinates[i]);
		}
		for (int c = 0; c < container.numberCurves; c++) {
			HecDoubleArray y = new HecDoubleArray(n);
			for (int i = 0; i < n; i++) {
				y.set(i, container.yOrdinates[c][i]);
			}
			_y.add(y);
			String label = container.labels != null && c < container.labels.length ? container.labels[c] : "";
			_labels.add(label == null ? "" : label);
		}
		_xunits = container.xunits;
		_xtype = container.xtype;
		_yunits = container.yunits;
		_ytype = container.ytype;
	}

	public PairedDataContainer getDataContainer()
	{
		return _container;
	}

	/** The number of curves (y columns). */
	public int getColumnCount()
	{
		return _y.size();
	}

	public int getNumberValues()
	{
		return _x.numberElements();
	}

	public HecDouble getXValue(int row)
	{
		return _x.element(row);
	}

	public HecDoubleArray getXArray()
	{
		return _x;
	}

	public void setXValue(HecDouble value, int row)
	{
		_x.set(row, value);
		_dataChanged = true;
	}

	public HecDouble getHecDouble(int row, int curve)
	{
		return _y.get(curve).element(row);
	}

	public void setValue(HecDouble value, int row, int curve)
	{
		_y.get(curve).set(row, value);
		_dataChanged = true;
	}

	/** The header cell of a curve: row 0 its label, 1 its units, 2 its type. */
	public Object getValueAt(int headerRow, int curve)
	{
		if (headerRow == 0) {
			return _labels.get(curve);
		}
		return headerRow == 1 ? _yunits : _ytype;
	}

	/** Sets a header value of the x column: 0 (labels) is ignored, 1 units, 2 type. */
	public void setXAttribute(String value, int i)
	{
		if (i == 1) {
			_xunits = value;
		}
		else if (i == 2) {
			_xtype = value;
		}
		_dataChanged = true;
	}

	/** Sets a header value of a curve: 0 its label, 1 the y units, 2 the y type. */
	public void setYAttribute(String value, int i, int curve)
	{
		if (i == 0) {
			_labels.set(curve, value);
		}
		else if (i == 1) {
			_yunits = value;
		}
		else if (i == 2) {
			_ytype = value;
		}
		_dataChanged = true;
	}

	public String getXParameter()
	{
		String p = _container.xparameter;
		return p == null || p.length() == 0 ? "X" : p;
	}

	/** The name of a curve's column: its label, else the y parameter and curve number. */
	public String getColumnName(int curve)
	{
		String label = _labels.get(curve);
		if (label.length() > 0) {
			return "  \n" + label;
		}
		String p = _container.yparameter == null || _container.yparameter.length() == 0 ? "Y" : _container.yparameter;
		return "  \n" + p + (_y.size() > 1 ? " " + (curve + 1) : "");
	}

	/** The name the data set is known by (its record's pathname). */
	public String getNominalName()
	{
		return _container.fullName;
	}

	public void insertRowsBefore(int row, int nRows)
	{
		_x.resize(_x.numberElements() + nRows, row);
		for (int c = 0; c < _y.size(); c++) {
			_y.get(c).resize(_x.numberElements(), row);
		}
		_dataChanged = true;
	}

	public void appendRows(int nRows)
	{
		int n = _x.numberElements() + nRows;
		_x.resize(n);
		for (int c = 0; c < _y.size(); c++) {
			_y.get(c).resize(n);
		}
	}

	public void deleteRows(int row, int nRows)
	{
		_x = without(_x, row, nRows);
		for (int c = 0; c < _y.size(); c++) {
			_y.set(c, without(_y.get(c), row, nRows));
		}
		_dataChanged = true;
	}

	private static HecDoubleArray without(HecDoubleArray a, int row, int nRows)
	{
		HecDoubleArray b = new HecDoubleArray();
		for (int i = 0; i < a.numberElements(); i++) {
			if (i < row || i >= row + nRows) {
				b.add(a.element(i));
			}
		}
		return b;
	}

	/** Adds an undefined curve before or after curve column. */
	public void addColumn(int column, boolean isBefore)
	{
		int at = isBefore ? column : column + 1;
		_y.add(at, new HecDoubleArray(_x.numberElements()));
		_labels.add(at, "");
		_dataChanged = true;
	}

	public void deleteColumn(int column)
	{
		_y.remove(column);
		_labels.remove(column);
		_dataChanged = true;
	}

	/** Keeps the first nCurves curves, adding undefined ones when there are fewer. */
	public void numberOfPairedCurvesChanged(int nCurves)
	{
		while (_y.size() > nCurves) {
			deleteColumn(_y.size() - 1);
		}
		while (_y.size() < nCurves) {
			addColumn(_y.size() - 1, false);
		}
	}

	public void setDecimalPosition(int position)
	{
		_decimalPosition = position;
		_x.setPrecision(position);
		for (int c = 0; c < _y.size(); c++) {
			_y.get(c).setPrecision(position);
		}
	}

	public int getDecimalPosition()
	{
		return _decimalPosition;
	}

	public boolean hasDataChanged()
	{
		return _dataChanged;
	}

	public void setDataChanged(boolean changed)
	{
		_dataChanged = changed;
	}

	/**
	 * Writes the edits back into the container: the rows with a defined x, in order.
	 * @param edits edits[0] is set to the number of rows written
	 * @return 0, or -1 when the x values are not increasing
	 */
	public int updateContainer(int[] edits)
	{
		Vector<Integer> rows = new Vector<Integer>();
		for (int i = 0; i < _x.numberElements(); i++) {
			if (_x.element(i).isDefined()) {
				if (rows.size() > 0 && !_x.element(i).greaterThan(_x.element(rows.lastElement()))) {
					return -1;
				}
				rows.add(i);
			}
		}
		int n = rows.size();
		_container.numberOrdinates = n;
		_container.numberCurves = _y.size();
		_container.xOrdinates = new double[n];
		_container.yOrdinates = new double[_y.size()][n];
		for (int i = 0; i < n; i++) {
			_container.xOrdinates[i] = _x.get(rows.get(i));
			for (int c = 0; c < _y.size(); c++) {
				_container.yOrdinates[c][i] = _y.get(c).get(rows.get(i));
			}
		}
		_container.labels = _labels.toArray(new String[_labels.size()]);
		_container.xunits = _xunits;
		_container.xtype = _xtype;
		_container.yunits = _yunits;
		_container.ytype = _ytype;
		if (edits != null && edits.length > 0) {
			edits[0] = n;
		}
		return 0;
	}

	/** Writes the edits back and has the table window store the data set. */
	public void save(Object frame)
	{
		if (updateContainer(null) == 0 && frame instanceof SavableDataFrame
			&& ((SavableDataFrame)frame).save(_container) == 0) {
			_dataChanged = false;
		}
	}

	public void saveAs(Object frame)
	{
		if (updateContainer(null) == 0 && frame instanceof SavableDataFrame
			&& ((SavableDataFrame)frame).saveAs(_container) == 0) {
			_dataChanged = false;
		}
	}
}
