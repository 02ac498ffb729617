package hec.hecmath;

/**
 * A math operation that cannot be done on the data given. It is unchecked: callers catch it
 * around any math, time or number conversion that may fail, whether or not it is declared.
 */
public class HecMathException extends RuntimeException
{
	public HecMathException()
	{
	}

	public HecMathException(String message)
	{
		super(message);
	}

	/** A failure of the operation the math was passed on to. */
	public HecMathException(Throwable cause)
	{
		super(cause.getMessage(), cause);
	}
}
