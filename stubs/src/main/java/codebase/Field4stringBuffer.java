/*
 * Stand-in for the commercial DBF engine (codebase): a small replacement, written from the
 * calls this program makes, that reads and writes dBASE (.dbf) tables and their memo (.dbt) files.
 */
package codebase;

/** A character field. */
public class Field4stringBuffer extends Field4
{
	Field4stringBuffer(Data4jni data, String name, char type, int offset, int width, int decimals)
	{
		super(data, name, type, offset, width, decimals);
	}

	/** Longer text is cut at the field's width. */
	public void set(StringBuffer value) throws Error4message
	{
		put(value.toString(), false);
	}
}
