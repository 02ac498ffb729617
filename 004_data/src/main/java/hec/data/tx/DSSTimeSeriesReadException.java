package hec.data.tx;

/**
 * A time series could not be read from a DSS file.
 */
public class DSSTimeSeriesReadException extends DataSetTxException
{
	public DSSTimeSeriesReadException(String message)
	{
		super(message);
	}
}
