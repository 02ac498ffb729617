/*
 * Stand-in for the commercial DBF engine (codebase): a small replacement, written from the
 * calls this program makes, that reads and writes dBASE (.dbf) tables and their memo (.dbt) files.
 */
package codebase;

/** A key that a unique index already holds. */
public class Error4unique extends Error4
{
	public Error4unique(String message)
	{
		super(message);
	}
}
