package hec.hecmath;

/**
 * A math operation that cannot be done on the data given.
 */
public class HecMathException extends Exception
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
