package hec.data.meta;

import java.io.Serializable;
import java.sql.SQLException;

/**
 * What a catalog holds: the table or view it is read from, its columns (with headers and
 * whether each is shown), whether rows are distinct, an optional filter and the row order. It
 * builds the query that reads the catalog.
 */
public class CatalogTemplate implements Serializable, SqlQuery
{
	private final String _catalog;
	private final String[] _columns;
	private final String[] _columnHeaders;
	private final boolean[] _visibleColumns;
	private final boolean _distinct;
	private final SqlQuery _where;
	private final OrderBy _orderBy;

	public CatalogTemplate(String catalog, String[] columns, boolean[] visibleColumns, boolean distinct,
		SqlQuery where, OrderBy orderBy) throws SQLException
	{
		this(catalog, columns, columns, visibleColumns, distinct, where, orderBy);
	}

	/** @throws SQLException when there are no columns or the header or visibility lists differ in length */
	public CatalogTemplate(String catalog, String[] columns, String[] columnHeaders, boolean[] visibleColumns,
		boolean distinct, SqlQuery where, OrderBy orderBy) throws SQLException
	{
		if (catalog == null || columns == null || columns.length == 0) {
			throw new SQLException("A catalog needs a name and columns");
		}
		if (columnHeaders.length != columns.length
			|| (visibleColumns != null && visibleColumns.length != columns.length)) {
			throw new SQLException("Catalog " + catalog + ": column lists differ in length");
		}
		_catalog = catalog;
		_columns = columns;
		_columnHeaders = columnHeaders;
		_visibleColumns = visibleColumns;
		_distinct = distinct;
		_where = where;
		_orderBy = orderBy;
	}

	public String getCatalog()
	{
		return _catalog;
	}

	public String[] getColumns()
	{
		return _columns;
	}

	public String[] getColumnHeaders()
	{
		return _columnHeaders;
	}

	public boolean isColumnVisible(int index)
	{
		return _visibleColumns == null || _visibleColumns[index];
	}

	public boolean isDistinct()
	{
		return _distinct;
	}

	public OrderBy getOrderBy()
	{
		return _orderBy;
	}

	/** The index of a column (any case), or -1. */
	public int getColumnIndex(String column)
	{
		for (int i = 0; i < _columns.length; i++) {
			if (_columns[i].equalsIgnoreCase(column)) {
				return i;
			}
		}
		return -1;
	}

	public String buildSqlQuery()
	{
		return buildSqlQuery(new StringBuffer()).toString();
	}

	/** "SELECT [DISTINCT] columns FROM catalog [filter] [ORDER BY ...]" */
	public StringBuffer buildSqlQuery(StringBuffer buffer)
	{
		buffer.append("SELECT ");
		if (_distinct) {
			buffer.append("DISTINCT ");
		}
		for (int i = 0; i < _columns.length; i++) {
			if (i > 0) {
				buffer.append(", ");
			}
			buffer.append(_columns[i]);
		}
		buffer.append(" FROM ").append(_catalog);
		if (_where != null) {
			buffer.append(" ");
			_where.buildSqlQuery(buffer);
		}
		if (_orderBy != null && _orderBy.getColumns().length > 0) {
			buffer.append(" ");
			_orderBy.buildSqlQuery(buffer);
		}
		return buffer;
	}
}
