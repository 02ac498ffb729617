/*
 * Gives a two-column catalog of a row number, then the whole pathname, which is reached through
 * the displayed-index array.
 */
package hec.dssgui;

/**
 * Shows each pathname whole, one per row.
 */
class PathnameListTableModel extends BasePathnameTableModel
{
	protected String _columnName = "Pathname";

	public void setColumnName(String name)
	{
		_columnName = name;
		fireTableStructureChanged();
	}

	public int getColumnCount()
	{
		return 2;
	}

	public String getColumnName(int col)
	{
		return col == 0 ? "Number" : _columnName;
	}

	public Object getValueAt(int r, int c)
	{
		if (c == 0 || _pathnameParts == null) {
			return super.getValueAt(r, c);
		}
		// Rows past the displayed count read as blank instead of failing.
		if (r >= _pathnamesDisplayedSize || r >= _pathnamesDisplayed.length) {
			return "";
		}
		return _pathnameList[_pathnamesDisplayed[r]];
	}
}
