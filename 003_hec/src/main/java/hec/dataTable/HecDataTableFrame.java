package hec.dataTable;

import hec.heclib.util.HecDouble;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * A window with a data table of time series or paired data; it also compares data sets value by
 * value and can point the table at the ordinates where they differ.
 */
public class HecDataTableFrame extends JFrame implements SavableDataFrame
{
	protected Component _parent;
	protected HecDataTable _table;
	protected int[] _shownOrdinates;
	protected int _nextShown = 0;
	protected JMenuItem _saveItem = new JMenuItem("Save");
	/** The property fired once File > Save has stored every data set; its new value is the data sets. */
	public static final String DATA_SAVED = "dataSaved";

	public HecDataTableFrame(Component parent)
	{
		super("Tabulate");
		_parent = parent;
		_table = new HecDataTable(this);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
		JMenu file = new JMenu("File");
		file.add(_saveItem);
		_saveItem.setEnabled(false);
		_saveItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				saveAll();
			}
		});
		setJMenuBar(new JMenuBar());
		getJMenuBar().add(file);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(600, 500);
		setLocationRelativeTo(parent);
	}

	public HecDataTable getTable()
	{
		return _table;
	}

	public int setData(List data)
	{
		int status = _table.setData(data, false, 0);
		_table.setMlHeaderRenderer();
		return status;
	}

	public void setEditable(boolean editable)
	{
		_table.setEditable(editable);
		_saveItem.setEnabled(editable);
	}

	/** File > Save: writes the edited values into their containers and stores each one. */
	public void saveAll()
	{
		_table.updateContainers(null);
		Vector dataSets = _table.getDataSets();
		int failed = 0;
		for (int i = 0; i < dataSets.size(); i++) {
			if (save((DataContainer)dataSets.get(i)) != 0) {
				failed++;
			}
		}
		if (failed > 0) {
			JOptionPane.showMessageDialog(this, failed + " of " + dataSets.size() + " data sets could not be saved",
				getTitle(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		_table.setDataChanged(false);
		if (_parent instanceof hec.dssgui.ListSelection) {
			((hec.dssgui.ListSelection)_parent).refreshCatalog();
		}
		firePropertyChange(DATA_SAVED, null, dataSets);
	}

	/** Stores a data set in the DSS file of the viewer that opened the table. @return 0 when stored */
	public int save(DataContainer data)
	{
		if (!(_parent instanceof hec.dssgui.ListSelection)
			|| ((hec.dssgui.ListSelection)_parent)._dataManager.writeData(data) < 0) {
			return -1;
		}
		return 0;
	}

	public int saveAs(DataContainer data)
	{
		return save(data);
	}

	/**
	 * The ordinates where the data sets differ from the first one by more than the tolerance.
	 * @param compareType 0: absolute difference, 1: difference in percent of the first value
	 * @param column the curve of paired data to compare (-1: all)
	 * @param ignoreMissing whether an ordinate missing in one set counts as no difference
	 * @return the differing ordinates (empty when equal), or null for fewer than two sets
	 */
	public int[] getCompareDataSetOrdinates(Vector dataSets, int compareType, int column,
		HecDouble tolerance, boolean ignoreMissing)
	{
		if (dataSets == null || dataSets.size() < 2) {
			return null;
		}
		setData(dataSets);
		double[][] first = valuesOf(dataSets.get(0), column);
		Vector<Integer> found = new Vector<Integer>();
		for (int s = 1; s < dataSets.size(); s++) {
			double[][] other = valuesOf(dataSets.get(s), column);
			int n = Math.max(first.length, other.length);
			for (int i = 0; i < n; i++) {
				if (!found.contains(i) && differs(first, other, i, compareType, tolerance.value(), ignoreMissing)) {
					found.add(i);
				}
			}
		}
		int[] ordinates = new int[found.size()];
		for (int i = 0; i < ordinates.length; i++) {
			ordinates[i] = found.get(i);
		}
		java.util.Arrays.sort(ordinates);
		return ordinates;
	}

	/** The number of ordinates where the data sets differ (see getCompareDataSetOrdinates). */
	public int compareDataSets(Vector dataSets, int compareType, int column, HecDouble tolerance,
		boolean ignoreMissing)
	{
		int[] ordinates = getCompareDataSetOrdinates(dataSets, compareType, column, tolerance, ignoreMissing);
		return ordinates == null ? 0 : ordinates.length;
	}

	private static boolean differs(double[][] a, double[][] b, int i, int compareType, double tolerance,
		boolean ignoreMissing)
	{
		if (i >= a.length || i >= b.length) {
			return !ignoreMissing;
		}
		for (int c = 0; c < Math.max(a[i].length, b[i].length); c++) {
			if (c >= a[i].length || c >= b[i].length) {
				return true;
			}
			boolean ma = !hec.heclib.util.Heclib.isDefined(a[i][c]);
			boolean mb = !hec.heclib.util.Heclib.isDefined(b[i][c]);
			if (ma || mb) {
				if (ma != mb && !ignoreMissing) {
					return true;
				}
				continue;
			}
			double diff = Math.abs(a[i][c] - b[i][c]);
			if (compareType == 1 && a[i][c] != 0.0) {
				diff = 100.0 * diff / Math.abs(a[i][c]);
			}
			if (diff > tolerance) {
				return true;
			}
		}
		return false;
	}

	/** Per ordinate, the values compared: a series' value, or paired data's x and curve values. */
	private static double[][] valuesOf(Object data, int column)
	{
		if (data instanceof TimeSeriesContainer) {
			TimeSeriesContainer tsc = (TimeSeriesContainer)data;
			double[][] v = new double[tsc.numberValues][];
			for (int i = 0; i < v.length; i++) {
				v[i] = new double[] { tsc.times[i], tsc.values[i] };
			}
			return v;
		}
		if (data instanceof PairedDataContainer) {
			PairedDataContainer pdc = (PairedDataContainer)data;
			double[][] v = new double[pdc.numberOrdinates][];
			for (int i = 0; i < v.length; i++) {
				if (column >= 0) {
					v[i] = new double[] { pdc.xOrdinates[i], pdc.yOrdinates[column][i] };
				}
				else {
					v[i] = new double[pdc.numberCurves + 1];
					v[i][0] = pdc.xOrdinates[i];
					for (int c = 0; c < pdc.numberCurves; c++) {
						v[i][c + 1] = pdc.yOrdinates[c][i];
					}
				}
			}
			return v;
		}
		return new double[0][];
	}

	/** Shows the data and selects the first of the given ordinates (later calls: the next). */
	public void setShownNextOrdinate(int[] ordinates)
	{
		_shownOrdinates = ordinates;
		_nextShown = 0;
		showNextOrdinate();
	}

	public void showNextOrdinate()
	{
		if (_shownOrdinates == null || _shownOrdinates.length == 0) {
			return;
		}
		int row = _shownOrdinates[_nextShown % _shownOrdinates.length];
		_nextShown++;
		int tableRow = row + (_table.getModel() instanceof DataModel
			? ((DataModel)_table.getModel()).getNumberHeaderRows() : 0);
		_table.updateSelection(tableRow, 0, false, false);
		_table.scrollRectToVisible(_table.getCellRect(tableRow, 0, true));
	}
}
