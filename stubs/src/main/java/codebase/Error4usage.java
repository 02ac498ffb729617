/*
 * Stand-in for the commercial DBF engine (codebase): a small replacement, written from the
 * calls this program makes, that reads and writes dBASE (.dbf) tables and their memo (.dbt) files.
 */
package codebase;

/** A call the engine refuses: a bad argument, or an operation in the wrong state. */
public class Error4usage extends Error4
{
	public Error4usage(String message)
	{
		super(message);
	}
}
