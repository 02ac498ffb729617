package hec.data.tx;

/**
 * A data set could not be written.
 */
public class DataSetWriteException extends DataSetTxException
{
	public DataSetWriteException(String message)
	{
		super(message);
	}
}
