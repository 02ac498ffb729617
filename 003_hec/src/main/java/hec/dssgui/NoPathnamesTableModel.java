package hec.dssgui;

/**
 * A table that lists no pathnames: the pathnames are kept for searching, and a search that finds
 * one hands it to the selection instead of showing it.
 */
class NoPathnamesTableModel extends PathnameListTableModel
{
	public int getRowCount()
	{
		return 0;
	}
}
