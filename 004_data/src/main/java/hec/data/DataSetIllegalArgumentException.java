package hec.data;

/**
 * A parameter, interval or other data set argument is not one this package knows.
 */
public class DataSetIllegalArgumentException extends IllegalArgumentException
{
	public DataSetIllegalArgumentException(String message)
	{
		super(message);
	}
}
