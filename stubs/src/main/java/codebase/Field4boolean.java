/*
 * Stand-in for the commercial DBF engine (codebase): a small replacement, written from the
 * calls this program makes, that reads and writes dBASE (.dbf) tables and their memo (.dbt) files.
 */
package codebase;

/** A logical field: T or F. */
public class Field4boolean extends Field4
{
	Field4boolean(Data4jni data, String name, char type, int offset, int width, int decimals)
	{
		super(data, name, type, offset, width, decimals);
	}

	public void set(Boolean value) throws Error4message
	{
		put(value.booleanValue() ? "T" : "F", false);
	}
}
