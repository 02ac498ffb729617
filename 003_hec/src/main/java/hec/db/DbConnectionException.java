package hec.db;

/**
 * The database could not be reached or the connection failed.
 */
public class DbConnectionException extends DbException
{
	public DbConnectionException(String message)
	{
		super(message);
	}

	public DbConnectionException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
