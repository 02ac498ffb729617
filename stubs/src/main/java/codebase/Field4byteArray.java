/*
 * Stand-in for the commercial DBF engine (codebase): a small replacement, written from the
 * calls this program makes, that reads and writes dBASE (.dbf) tables and their memo (.dbt) files.
 */
package codebase;

/**
 * A memo field: its bytes go to the table's memo file when the record is written, and the record
 * holds the number of the memo's first block.
 */
public class Field4byteArray extends Field4
{
	/** Bytes set since the record was last written, or null. */
	byte[] _pending;

	Field4byteArray(Data4jni data, String name, char type, int offset, int width, int decimals)
	{
		super(data, name, type, offset, width, decimals);
	}

	public void set(byte[] value)
	{
		_pending = value.clone();
	}
}
