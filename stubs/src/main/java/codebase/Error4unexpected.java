/*
 * Stand-in for the commercial DBF engine (codebase): a small replacement, written from the
 * calls this program makes, that reads and writes dBASE (.dbf) tables and their memo (.dbt) files.
 */
package codebase;

/** A file that does not hold what a DBF table should. */
public class Error4unexpected extends Error4
{
	public Error4unexpected(String message)
	{
		super(message);
	}
}
