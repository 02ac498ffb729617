/*
 * As a DbIoException, it is also caught by handlers of any query failure.
 */
package hec.db;

/**
 * A query found no data.
 */
public class DbNoDataFoundException extends DbIoException
{
	public DbNoDataFoundException(String message)
	{
		super(message);
	}

	public DbNoDataFoundException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
