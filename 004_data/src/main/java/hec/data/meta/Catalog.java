package hec.data.meta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rows of a catalog read by its template; each row is a list of cells in the template's
 * column order. Rows added or removed mark the catalog for re-ordering, and listeners are told
 * of every change.
 */
public class Catalog implements Serializable
{
	private final CatalogTemplate _template;
	private final List _rows;
	private transient List<CatalogListener> _listeners = new ArrayList<CatalogListener>();
	private boolean _needToReOrder = false;

	public Catalog(CatalogTemplate template, List rows)
	{
		_template = template;
		_rows = rows == null ? new ArrayList() : rows;
	}

	public CatalogTemplate getCatalogTemplate()
	{
		return _template;
	}

	public List getRows()
	{
		return _rows;
	}

	public int size()
	{
		return _rows.size();
	}

	public List getRow(int index)
	{
		return (List)_rows.get(index);
	}

	public int getColumnIndex(String column)
	{
		return _template.getColumnIndex(column);
	}

	public synchronized void addListener(CatalogListener listener)
	{
		if (_listeners == null) {
			_listeners = new ArrayList<CatalogListener>();
		}
		_listeners.add(listener);
	}

	public synchronized void removeListener(CatalogListener listener)
	{
		if (_listeners != null) {
			_listeners.remove(listener);
		}
	}

	public synchronized void addRow(List row)
	{
		_rows.add(row);
		_needToReOrder = true;
		if (_listeners != null) {
			for (CatalogListener l : _listeners) {
				l.dataAdded(_rows.size() - 1);
			}
		}
	}

	public synchronized void removeRow(int index)
	{
		_rows.remove(index);
		if (_listeners != null) {
			for (CatalogListener l : _listeners) {
				l.dataRemoved(index);
			}
		}
	}

	public boolean needToReOrder()
	{
		return _needToReOrder;
	}

	/** Sorts the rows by the template's order (by all cells when it has none). */
	public synchronized void reOrder()
	{
		OrderBy orderBy = _template.getOrderBy();
		if (orderBy != null && orderBy.getColumns().length > 0) {
			orderBy.order(_template.getColumns(), _rows);
		}
		else {
			Collections.sort(_rows, new CatalogRowComparator(this));
		}
		_needToReOrder = false;
		if (_listeners != null) {
			for (CatalogListener l : _listeners) {
				l.dataChanged();
			}
		}
	}
}
