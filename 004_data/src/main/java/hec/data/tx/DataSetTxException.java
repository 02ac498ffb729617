package hec.data.tx;

/**
 * A time-series data set could not be built, copied or derived.
 */
public class DataSetTxException extends Exception
{
	public DataSetTxException(String message)
	{
		super(message);
	}
}
