package hec.data;

/**
 * A data set value, parameter or unit could not be handled.
 */
public class DataSetException extends RuntimeException
{
	public DataSetException(String message)
	{
		super(message);
	}
}
