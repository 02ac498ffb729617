/*
 * Stand-in for the commercial DBF engine (codebase): a small replacement, written from the
 * calls this program makes, that reads and writes dBASE (.dbf) tables and their memo (.dbt) files.
 */
package codebase;

import java.nio.charset.StandardCharsets;

/** A character field holding text of any alphabet, stored as UTF-8. */
public class Field4stringBufferUnicode extends Field4
{
	Field4stringBufferUnicode(Data4jni data, String name, char type, int offset, int width, int decimals)
	{
		super(data, name, type, offset, width, decimals);
	}

	public void set(StringBuffer value) throws Error4message
	{
		put(new String(value.toString().getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1), false);
	}
}
