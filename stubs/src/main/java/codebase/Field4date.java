/*
 * Stand-in for the commercial DBF engine (codebase): a small replacement, written from the
 * calls this program makes, that reads and writes dBASE (.dbf) tables and their memo (.dbt) files.
 */
package codebase;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A date field, stored as YYYYMMDD. */
public class Field4date extends Field4
{
	Field4date(Data4jni data, String name, char type, int offset, int width, int decimals)
	{
		super(data, name, type, offset, width, decimals);
	}

	public void set(Date value) throws Error4message
	{
		put(new SimpleDateFormat("yyyyMMdd").format(value), false);
	}
}
