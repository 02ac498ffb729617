/*
 * Table model listing the Alternative entries of one Location in two columns, agency id (labelled
 * "Category-Group") and alias id. setCurrentLocation, setFilter and setSortColumn each store their
 * argument and then call buildModel. buildModel refills _altList from the location's alternative
 * map, optionally keeps only entries matching the filter, orders them with a quicksort on the
 * current column and direction, and fires a full table change. setValueAt edits the listed
 * Alternative objects in place, and addRow, deleteRow and clearAll change the list directly with
 * matching row events.
 */
package hec.dataui.location.awt;

import hec.data.location.Alternative;
import hec.data.location.Location;

import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.event.TableModelEvent;

import rma.swing.table.AbstractRmaTableModel;
import rma.swing.table.SortingTableModelInterface;

public class AlternativeTableModel extends AbstractRmaTableModel implements
		SortingTableModelInterface {
	/**
	 * Location whose alternatives fill the table; while it is null, buildModel leaves the list
	 * empty.
	 */
	protected Location _loc = null;

	/**
	 * Only two labels exist, so getValueAt and setValueAt never reach the public-name or long-name
	 * indexes, although sorting still accepts them.
	 */
	protected Vector _colLabels = new Vector(Arrays.asList(COLUMNS));

	/**
	 * Rows in display order, cleared and rebuilt by every buildModel call.
	 */
	protected ArrayList _altList = new ArrayList();

	/**
	 * Filter values are matched by position: element 0 against agency id, element 1 against alias
	 * id.
	 */
	protected Object[] _filter = null;

	/**
	 * True sorts ascending and false descending.
	 */
	protected boolean _sortType = true;
	protected int _sortColumn = 0;
	protected MouseAdapter _sortMouseAdapter = null;

	static final String UNDEFINED = "";
	static final String SYSTEM = "Category-Group";
	static final String ID = "Id";
	static final String PUBLIC_NAME = "Public Name";
	static final String LONG_NAME = "Long Name";

	static final int SYSTEM_IDX = 0;
	static final int ID_IDX = 1;
	static final int PUBLIC_NAME_IDX = 2;
	static final int LONG_NAME_IDX = 3;

	static final String[] COLUMNS = new String[] { SYSTEM, ID };

	public void setFilter(Object[] filter) {
		_filter = filter;
		buildModel();
	}

	/**
	 * Choosing the current column again flips the direction, and a new column always starts
	 * ascending; e.g. with column 0 active, setSortColumn(1) sorts column 1 ascending, and a
	 * second setSortColumn(1) makes it descending.
	 */
	public void setSortColumn(int col) {
		if (col == _sortColumn)
			_sortType = !_sortType;
		else
			_sortType = true;

		_sortColumn = col;

		buildModel();
	}

	public void setCurrentLocation(Location loc) {
		_loc = loc;

		buildModel();
	}

	/**
	 * A null value in column 0 stores Alternative.UNDEFINED, a null in column 1 is ignored without
	 * an event, and any other column returns without firing.
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if (rowIndex < 0 || rowIndex >= _altList.size())
			return;

		Alternative loc = (Alternative) _altList.get(rowIndex);
		String oldValue = null;
		switch (columnIndex) {
		case SYSTEM_IDX:
			oldValue = loc.getAgencyId();
			if (aValue == null)
				loc.setAgencyId(Alternative.UNDEFINED);
			else
				loc.setAgencyId(aValue.toString());
			break;
		case ID_IDX:
			if (aValue == null)
				return;
			loc.setAliasId(aValue.toString());
			break;
		default:
			return;
		}
		fireTableRowsUpdated(rowIndex, rowIndex);
	}

	/**
	 * Every cell reports editable, but setValueAt only changes columns 0 and 1.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return true;
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		if (columnIndex < 0 || columnIndex >= _colLabels.size())
			return null;

		return String.class;
	}

	@Override
	public int getColumnCount() {
		return _colLabels.size();
	}

	/**
	 * An empty list still reports one row, so the table shows a single blank line whose cells
	 * getValueAt answers with "".
	 */
	@Override
	public int getRowCount() {
		int lstSize = _altList.size();
		if (lstSize < 1)
			return 1;
		else
			return lstSize;
	}

	@Override
	public String getColumnName(int columnIndex) {
		if (columnIndex < 0 || columnIndex >= _colLabels.size())
			return "";

		return _colLabels.elementAt(columnIndex).toString();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (rowIndex < 0 || columnIndex < 0 || rowIndex >= _altList.size()
				|| columnIndex >= _colLabels.size())
			return "";

		Alternative loc = (Alternative) _altList.get(rowIndex);

		switch (columnIndex) {
		case SYSTEM_IDX:
			return loc.getAgencyId();
		case ID_IDX:
			return loc.getAliasId();
		default:
			return "";
		}
	}

	public String getRowName(int rowIndex) {
		return "";
	}

	public Alternative getRowObject(int rowIndex) {
		if (rowIndex < 0 || rowIndex >= _altList.size())
			return null;

		return (Alternative) _altList.get(rowIndex);
	}

	public int getRowNum(Object rowObject) {
		return _altList.indexOf(rowObject);
	}

	/**
	 * The unmodifiable list is a view over _altList, so later rebuilds show through it.
	 */
	public List getAlternatives() {
		return Collections.unmodifiableList(_altList);
	}

	/**
	 * With a filter and a non-empty map, only the first min(filter length, column count) filter
	 * values are compared; e.g. filter {"A","X","Y"} checks "A" against agency id and "X" against
	 * alias id. An entry is kept when any compared value matches case-insensitively. Kept entries
	 * are keyed by agency id in a TreeMap, so two entries with the same agency id leave only the
	 * later one.
	 */
	public void buildModel() {
		_altList.clear();

		if (_loc != null) {
			Map altMap = _loc.getAlternativeMap();

			if (_filter != null && altMap.size() > 0) {
				Map filteredMap = new TreeMap();

				int len;

				if (_filter.length <= getColumnCount())
					len = _filter.length;
				else
					len = getColumnCount();

				for (Iterator iter = altMap.keySet().iterator(); iter.hasNext();) {
					Alternative loc = (Alternative) iter.next();

					for (int jj = 0; jj < len; ++jj) {
						String match = _filter[jj].toString();
						String temp = null;

						if (jj == SYSTEM_IDX)
							temp = loc.getAgencyId();
						else if (jj == ID_IDX)
							temp = loc.getAliasId();
						else
							continue;

						if (match.equalsIgnoreCase(temp)) {
							filteredMap.put(loc.getAgencyId(), loc);
							break;
						}
					}
				}
				altMap = filteredMap;
			} else
				for (Iterator iter = altMap.values().iterator(); iter.hasNext();) {
					Alternative loc = (Alternative) iter.next();

					loc.getAgencyId();

				}
			// Values are copied into a Vector so the sort can swap elements in place before they
			// are moved to _altList.
			Vector altVector = new Vector(altMap.values());
			quickSortAltVector(altVector);
			_altList.addAll(altVector);
		}

		// The full-table event fires even when _loc is null, so views redraw with the emptied
		// list.
		fireTableChanged(new TableModelEvent(this));
	}

	public int findColumn(String columnName) {
		return _colLabels.indexOf(columnName);
	}

	/**
	 * The row argument is ignored; a new blank Alternative is appended unless the last row's
	 * agency id is the very Alternative.UNDEFINED instance (tested with ==) or the list already
	 * holds as many rows as Alternative.ALTERNATIVES has entries.
	 */
	public void addRow(Vector row) {
		if (_altList.size() > 0
				&& ((Alternative) _altList.get(_altList.size() - 1))
						.getAgencyId() == Alternative.UNDEFINED)
			return;
		if (_altList.size() >= Alternative.ALTERNATIVES.length)
			return;
		_altList.add(new Alternative());

		fireTableRowsInserted(_altList.size() - 1, _altList.size() - 1);
	}

	@Override
	public void deleteRow(int row) {
		if (row < 0 || row >= _altList.size())
			return;

		Alternative loc = (Alternative) _altList.remove(row);

		if (loc != null) {
			String agencyId = loc.getAgencyId();
		}
		fireTableRowsDeleted(row, row);
	}

	@Override
	public void clearAll() {
		if (_altList.size() < 1)
			return;

		int lastRow = _altList.size() - 1;

		_altList.clear();

		fireTableRowsDeleted(0, lastRow);
	}

	/**
	 * A linear pass first checks whether neighbours are already in order under the current
	 * direction, and sortRange runs only if some pair is out of order; e.g. agency ids A, B, C
	 * ascending pass the check and are left untouched. A column outside 0..3 leaves the order as
	 * it is.
	 */
	protected void quickSortAltVector(Vector catVector) {
		if (_sortColumn < SYSTEM_IDX || _sortColumn > LONG_NAME_IDX)
			return;

		boolean is_sorted = true;
		String value, value2;
		value = value2 = null;
		for (int j = 1; j < catVector.size(); j++) {
			if (_sortColumn == SYSTEM_IDX) {
				value = ((Alternative) catVector.elementAt(j)).getAgencyId();
				value2 = ((Alternative) catVector.elementAt(j - 1))
						.getAgencyId();
			} else if (_sortColumn == ID_IDX) {
				value = ((Alternative) catVector.elementAt(j)).getAliasId();
				value2 = ((Alternative) catVector.elementAt(j - 1)).getAliasId();
			} else if (_sortColumn == PUBLIC_NAME_IDX) {
				value = ((Alternative) catVector.elementAt(j))
						.getAliasPublicName();
				value2 = ((Alternative) catVector.elementAt(j - 1))
						.getAliasPublicName();
			} else if (_sortColumn == LONG_NAME_IDX) {
				value = ((Alternative) catVector.elementAt(j)).getAliasLongName();
				value2 = ((Alternative) catVector.elementAt(j - 1))
						.getAliasLongName();
			}

			if (compareValues(value, value2) < 0) {
				is_sorted = false;
				break;
			}
		}

		if (!is_sorted) {
			sortRange(0, catVector.size() - 1, catVector);
		}
	}

	/**
	 * Descending order negates compareTo; e.g. "A" against "B" gives a negative value ascending
	 * and a positive one descending.
	 */
	private int compareValues(String i_value, String j_value) {
		if (_sortType)
			return i_value.compareTo(j_value);
		else
			return -1 * i_value.compareTo(j_value);
	}

	/**
	 * The leftmost element is always the pivot, and pivotIndex is not read. Elements ordered
	 * before the pivot are gathered right after left, then the pivot is swapped behind them. Trace
	 * on C, A, D, B: A moves to index 1, D stays, B swaps into index 2, giving C, A, B, D; the
	 * final swap gives B, A, C, D and returns 2.
	 */
	private int partition(int left, int right, int pivotIndex, Vector catVector) {
		String pivotValue, value;
		pivotValue = value = null;
		if (_sortColumn == SYSTEM_IDX)
			pivotValue = ((Alternative) catVector.elementAt(left)).getAgencyId();
		else if (_sortColumn == ID_IDX)
			pivotValue = ((Alternative) catVector.elementAt(left)).getAliasId();
		else if (_sortColumn == PUBLIC_NAME_IDX)
			pivotValue = ((Alternative) catVector.elementAt(left))
					.getAliasPublicName();
		else if (_sortColumn == LONG_NAME_IDX)
			pivotValue = ((Alternative) catVector.elementAt(left))
					.getAliasLongName();

		// the leftmost element is the pivot
		int storeIndex = left;

		for (int j = left + 1; j <= right; j++) {
			if (_sortColumn == SYSTEM_IDX)
				value = ((Alternative) catVector.elementAt(j))
						.getAgencyId();
			if (_sortColumn == ID_IDX)
				value = ((Alternative) catVector.elementAt(j)).getAliasId();
			if (_sortColumn == PUBLIC_NAME_IDX)
				value = ((Alternative) catVector.elementAt(j))
						.getAliasPublicName();
			if (_sortColumn == LONG_NAME_IDX)
				value = ((Alternative) catVector.elementAt(j))
						.getAliasLongName();

			if (compareValues(value, pivotValue) < 0) {
				storeIndex++;
				swap(storeIndex, j, catVector);
			}
		}
		swap(left, storeIndex, catVector);
		return storeIndex;
	}

	private void swap(int i, int j, Vector catVector) {
		Object tmp = catVector.elementAt(i);
		catVector.setElementAt(catVector.elementAt(j), i);
		catVector.setElementAt(tmp, j);
	}

	/**
	 * Ranges with fewer than two elements end the recursion; each call sorts the parts on both
	 * sides of the pivot's final position.
	 */
	private void sortRange(int left, int right, Vector catVector) {
		if (left < right) {
			int pivotIndex = left;
			int pivotNewIndex = partition(left, right, pivotIndex, catVector);
			sortRange(left, pivotNewIndex - 1, catVector);
			sortRange(pivotNewIndex + 1, right, catVector);
		}
	}
}
