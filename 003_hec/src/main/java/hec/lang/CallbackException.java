package hec.lang;

/**
 * A callback to a client could not be delivered.
 */
public class CallbackException extends Exception
{
	public CallbackException()
	{
	}

	public CallbackException(String message)
	{
		super(message);
	}
}
