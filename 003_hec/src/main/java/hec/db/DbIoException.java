package hec.db;

/**
 * A query or an update failed.
 */
public class DbIoException extends DbException
{
	public DbIoException(String message)
	{
		super(message);
	}

	public DbIoException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
