/*
 * Stand-in for the commercial DBF engine (codebase): a small replacement, written from the
 * calls this program makes, that reads and writes dBASE (.dbf) tables and their memo (.dbt) files.
 */
package codebase;

/** A table or record held by another user. */
public class Error4locked extends Error4
{
	public Error4locked(String message)
	{
		super(message);
	}
}
