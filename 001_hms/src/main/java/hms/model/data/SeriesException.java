package hms.model.data;

/**
 * Thrown when two time series cannot be compared or combined (their start, interval or length
 * differ, or a summary is missing).
 */
public class SeriesException extends RuntimeException
{
	public SeriesException(String message)
	{
		super(message);
	}
}
