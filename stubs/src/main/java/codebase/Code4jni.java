/*
 * Stand-in for the commercial DBF engine (codebase): a small replacement, written from the
 * calls this program makes, that reads and writes dBASE (.dbf) tables and their memo (.dbt) files.
 */
package codebase;

/**
 * The engine that tables are opened through.
 */
public class Code4jni
{
	public Code4jni()
	{
	}
}
