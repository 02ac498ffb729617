package hec.db;

/**
 * A failure of the database layer. Unchecked: callers pass it on without declaring it.
 */
public class DbException extends RuntimeException
{
	public DbException(String message)
	{
		super(message);
	}

	public DbException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
