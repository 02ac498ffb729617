/*
 * Stand-in for the commercial DBF engine (codebase): a small replacement, written from the
 * calls this program makes, that reads and writes dBASE (.dbf) tables and their memo (.dbt) files.
 */
package codebase;

/** A value that does not fit the field it is written to. */
public class Error4message extends Error4
{
	public Error4message(String message)
	{
		super(message);
	}
}
