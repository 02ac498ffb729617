package hec.data.usgsRating;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/**
 * The period over which a periodic rating repeats: a start time and a length; a time is rated at
 * its place within the period.
 */
public class RatingPeriod implements Serializable
{
	static final long serialVersionUID = 1L;

	private final long _start;
	private final long _length;

	/**
	 * @param start The start of a period (ms since 1970, UTC).
	 * @param length The length of the period in ms.
	 * @throws RatingException If the length is not positive.
	 */
	public RatingPeriod(long start, long length) throws RatingException
	{
		if (length <= 0) throw new RatingException("Rating period length must be positive");
		_start = start;
		_length = length;
	}

	public long getStart()
	{
		return _start;
	}

	public long getLength()
	{
		return _length;
	}

	/** The time within the first period that stands for the given time. */
	public long getTimeInPeriod(long time)
	{
		return _start + Math.floorMod(time - _start, _length);
	}

	/** Formats a calendar as "ddMMMyyyy HHmm" in its own time zone, or "null". */
	public static String getDateTimeStringFromCalendar(GregorianCalendar cal)
	{
		if (cal == null) return "null";
		SimpleDateFormat format = new SimpleDateFormat("ddMMMyyyy HHmm");
		format.setTimeZone(cal.getTimeZone());
		return format.format(cal.getTime());
	}

	public boolean equals(Object o)
	{
		return o instanceof RatingPeriod && ((RatingPeriod)o)._start == _start && ((RatingPeriod)o)._length == _length;
	}

	public int hashCode()
	{
		return (int)(_start ^ _length);
	}

	public String toString()
	{
		return "RatingPeriod start " + _start + " length " + _length;
	}
}
