package hec.dssgui;

/**
 * Shows each pathname in a row with its six parts in their own columns.
 */
class PathnamePartsTableModel extends BasePathnameTableModel
{
	protected String[] _columnNames = { "Number", "Part A", "Part B", "Part C", "Part D", "Part E", "Part F" };

	/** Names the part columns (without the number column); missing names keep the default. */
	public void setColumnNames(String[] names)
	{
		for (int i = 0; i < names.length && i + 1 < _columnNames.length; i++) {
			_columnNames[i + 1] = names[i];
		}
		fireTableStructureChanged();
	}

	public int getColumnCount()
	{
		return _columnNames.length;
	}

	public String getColumnName(int col)
	{
		return _columnNames[col];
	}
}
