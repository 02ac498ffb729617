/*
 * Stand-in for the commercial DBF engine (codebase): a small replacement, written from the
 * calls this program makes, that reads and writes dBASE (.dbf) tables and their memo (.dbt) files.
 */
package codebase;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A field of a table's current record; setting it changes the record buffer, which the table
 * writes on update or append.
 */
public class Field4
{
	final Data4jni _data;
	final String _name;
	final char _type;
	final int _offset;
	final int _width;
	final int _decimals;

	Field4(Data4jni data, String name, char type, int offset, int width, int decimals)
	{
		_data = data;
		_name = name;
		_type = type;
		_offset = offset;
		_width = width;
		_decimals = decimals;
	}

	/** Writes text into the field, left justified and padded with blanks. */
	void put(String text, boolean rightJustify) throws Error4message
	{
		byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
		if (bytes.length > _width) {
			if (rightJustify) {
				throw new Error4message("Value " + text + " is wider than field " + _name);
			}
			bytes = Arrays.copyOf(bytes, _width);
		}
		byte[] record = _data._record;
		Arrays.fill(record, _offset, _offset + _width, (byte)' ');
		int start = rightJustify ? _offset + _width - bytes.length : _offset;
		System.arraycopy(bytes, 0, record, start, bytes.length);
	}
}
