package hec.dataui.meta;

import hec.data.meta.Catalog;
import hec.data.meta.CatalogListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * a model for a combo box
 *
 */
public class CatalogComboBoxModel
	extends AbstractListModel
	implements ComboBoxModel, CatalogListener 
{

	private final Catalog _catalog;
	int _column;
	Object _selectedItem;
	boolean _includeUndefined;
	boolean _pruneNulls;
	boolean _allowItemNotInList;
	int[] _nullIndexes;
	private boolean _unique;
	/**
	 * @param catalog
	 * @param column
	 * @param includeUndefined
	 * @param pruneNulls
	 * @param allowItemNotInList
	 */
	public CatalogComboBoxModel(
		Catalog catalog,
		int column,
		boolean includeUndefined,
		boolean pruneNulls,
		boolean allowItemNotInList) {
		this(catalog, column, includeUndefined, pruneNulls, allowItemNotInList, false);
	}
	

	/**
	 * @param catalog
	 * @param column
	 * @param includeUndefined
	 * @param pruneNulls
	 * @param allowItemNotInList
	 * @param unique
	 */
	public CatalogComboBoxModel(
			Catalog catalog,
			int column,
			boolean includeUndefined,
			boolean pruneNulls,
			boolean allowItemNotInList,
			boolean unique) {

		super();
		_catalog = catalog;
		_catalog.addListener(this);
		_column = column;
		_includeUndefined = includeUndefined;
		_pruneNulls = pruneNulls;
		_allowItemNotInList = allowItemNotInList;
		_unique = unique;
		computeNullIndexes();
	}

	public void fireContentsChanged() {
		fireContentsChanged(this, -1, -1);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.ComboBoxModel#setSelectedItem(java.lang.Object)
	 */
	public void setSelectedItem(Object item) {
		synchronized(_catalog) {
			// Null and "" both mean no selection and are stored as "".
			if (item == null || item.equals("")) {
				_selectedItem = "";
			} else {
				// A value not found in the column leaves the earlier selection in place, yet
				// listeners are still told of a change.
				if (!_allowItemNotInList) {
					for (int i = 0; i < _catalog.getRows().size(); ++i) {
						Object itemIndex = ((List) _catalog.getRows().get(i)).get(_column);
						if (itemIndex != null && itemIndex.equals(item)) {
							_selectedItem = item;
							break;
						}
					}
				} else {
					_selectedItem = item;
				}
			}	
		}
		fireContentsChanged();
	}

	/* (non-Javadoc)
	 * @see javax.swing.ComboBoxModel#getSelectedItem()
	 */
	public Object getSelectedItem() {
		synchronized(_catalog) {
			return _selectedItem;
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#getSize()
	 */
	public int getSize() {
		synchronized(_catalog) {
			int tempSize = 0;
			// One extra slot for the blank "undefined" entry at index 0, minus the hidden rows.
			// Example: 4 rows, 2 hidden, includeUndefined gives 3.
			if (_includeUndefined && (_pruneNulls || _unique)) {
				tempSize = _catalog.getRows().size() - _nullIndexes.length + 1;
			} else if (!_pruneNulls && !_unique) {
				if (_includeUndefined) {
					tempSize = _catalog.getRows().size() + 1;
				} else {
					tempSize = _catalog.getRows().size();
				}				
			} else {
				tempSize = _catalog.getRows().size()	- _nullIndexes.length;
			}
			return tempSize;			
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#getElementAt(int)
	 */
	public Object getElementAt(int index) {
		synchronized(_catalog) {
			// Out-of-range indexes give "" instead of throwing.
			int tempSize = getSize();
			if (index < 0 || index >= tempSize) {
				return "";
			}
			if (_catalog.needToReOrder()) {
				_catalog.reOrder();
			}
			Object obj = null;
			if ( _includeUndefined && index == 0) {
				obj = "";
			} else {
				int j = index;
				// Moves the visible index past each hidden row at or before it. Example: hidden
				// {1, 2}, index = 1 moves to catalog row 3. With includeUndefined the blank slot
				// is left out of the shift and added back before the decrement.
				if (_pruneNulls || _unique) {
					int r = _includeUndefined ? index - 1 : index;
					if (_nullIndexes.length > 0) {
						for (int i = 0; i < _nullIndexes.length && _nullIndexes[i] <= r; ++j) {
							++r;
							++i;
						}
					}
					j = _includeUndefined ? r + 1 : r;
				}
				if (_includeUndefined) {
					--j;
				}
				List l = (List) _catalog.getRows().get(j);
				Object o = l.get(_column);
				if (o == null) {
					obj = "";
				} else {
					obj = o;
				}
			}
			return obj;
		}
	}
	/**
	 * underlying data changed; notifies listeners
	 */
	public void dataChanged() {
		computeNullIndexes();
		fireContentsChanged();
	}

	private void computeNullIndexes() {
		synchronized(_catalog) {
			// determine _nullIndexes
			List list = new ArrayList(_catalog.getRows().size());
			Set set = new HashSet(_catalog.getRows().size());
			if (_pruneNulls || _unique) {
				for (int i = 0; i< _catalog.getRows().size(); ++i) {
					Object obj = ((List) _catalog.getRows().get(i)).get(_column);
					if (obj == null) {
						list.add(new Integer(i));
					} else {
						if (set.contains(obj)) {
							list.add(new Integer(i));						
						} else {
							set.add(obj);
						}

					}
				}
				_nullIndexes = new int[list.size()];
				for (int i = 0; i < list.size(); ++i) {
					_nullIndexes[i] = ((Integer) list.get(i)).intValue();
				}
			}
		}
	}

	/**
	 * items added in underlying data; notifies listeners
	 */
	public void dataAdded(int index) {
		computeNullIndexes();
		fireContentsChanged();
	}
	
	/**
	 * items dropped in underlying data; notifies listeners
	 */
	public void dataRemoved(int index) {
		computeNullIndexes();
		fireContentsChanged();
	}
	
	/**
	 * list data may be updated
	 */
	public void dataUpdated(int firstRow, int lastRow) {
		computeNullIndexes();
		fireContentsChanged();
	}
}
