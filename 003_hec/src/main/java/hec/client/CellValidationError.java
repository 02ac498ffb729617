package hec.client;

/**
 * The reason a table rejects a value entered in one of its cells: the cell's row and column
 * and the message shown to the user. A table's validateCell returns null when the value is accepted.
 */
public class CellValidationError
{
	private final int _row;
	private final int _col;
	private final String _message;

	public CellValidationError(int row, int col, String message)
	{
		_row = row;
		_col = col;
		_message = message;
	}

	public int getRow()
	{
		return _row;
	}

	public int getColumn()
	{
		return _col;
	}

	public String getMessage()
	{
		return _message;
	}

	public String toString()
	{
		return "row " + (_row + 1) + ", column " + (_col + 1) + ": " + _message;
	}
}
