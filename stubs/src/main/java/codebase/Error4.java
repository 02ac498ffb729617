/*
 * Stand-in for the commercial DBF engine (codebase): a small replacement, written from the
 * calls this program makes, that reads and writes dBASE (.dbf) tables and their memo (.dbt) files.
 */
package codebase;

/** An error reported by the DBF engine. */
public class Error4 extends Exception
{
	public Error4(String message)
	{
		super(message);
	}
}
