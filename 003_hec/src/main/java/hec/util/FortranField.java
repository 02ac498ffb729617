package hec.util;

/**
 * A field of a fixed-format (card image) line: its first and last column, counted from 1.
 */
public class FortranField
{
	private final int _start;
	private final int _end;

	public FortranField(int startColumn, int endColumn)
	{
		_start = startColumn;
		_end = endColumn;
	}

	private int getWidth()
	{
		return _end - _start + 1;
	}

	/** The trimmed text of each field of a line; a field beyond the line's end is empty. */
	public static String[] parseFixedFormat(String line, FortranField[] fields)
	{
		String[] values = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			int from = Math.min(fields[i]._start - 1, line.length());
			int to = Math.min(fields[i]._end, line.length());
			values[i] = line.substring(from, to).trim();
		}
		return values;
	}

	/** A line holding each value at its field's columns, cut to the field's width, blanks between. */
	public static String toFixedFormat(String[] values, FortranField[] fields)
	{
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < fields.length && i < values.length; i++) {
			while (line.length() < fields[i]._start - 1) {
				line.append(' ');
			}
			String v = values[i] == null ? "" : values[i];
			line.append(v.length() > fields[i].getWidth() ? v.substring(0, fields[i].getWidth()) : v);
		}
		return line.toString();
	}
}
