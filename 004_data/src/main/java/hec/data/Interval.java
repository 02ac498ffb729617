/*
 * Parses and holds a time-series interval as a normalized name plus its length in minutes, with 0
 * marking an irregular interval, and finds interval boundaries in calendar time. The text
 * constructor gets the minutes from Heclib's part parser, and the minute constructor gets the name
 * back from it; each throws when Heclib does not recognize the value. The boundary methods take
 * milliseconds in a given zone, using the default zone for null. On-or-before truncates the time
 * in a Calendar; on-or-after takes that result and, unless it equals the time, steps one interval
 * forward.
 */
package hec.data;

import hec.heclib.util.Heclib;

import java.io.Serializable;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * A time-series interval ("1HOUR", "1DAY", "IR-DAY"), in minutes; irregular intervals are 0.
 */
public class Interval implements Serializable
{
	private static final String[] AVAILABLE = { "1MIN", "2MIN", "3MIN", "4MIN", "5MIN", "6MIN", "10MIN",
		"12MIN", "15MIN", "20MIN", "30MIN", "1HOUR", "2HOUR", "3HOUR", "4HOUR", "6HOUR", "8HOUR",
		"12HOUR", "1DAY", "1WEEK", "1MON", "1YEAR", "IR-DAY", "IR-MONTH", "IR-YEAR" };

	private final String _name;
	private final int _minutes;

	/** @throws DataSetIllegalArgumentException when the text names no interval */
	public Interval(String interval)
	{
		// A negative count means the text is unknown; 0 passes, since irregular intervals count 0
		// minutes.
		int minutes = Heclib.getIntervalFromEPart(interval);
		if (minutes < 0) {
			throw new DataSetIllegalArgumentException("Unknown interval: " + interval);
		}
		_minutes = minutes;
		// The stored name is trimmed and upper-cased, so " 1hour" becomes "1HOUR".
		_name = interval.trim().toUpperCase();
	}

	/** @throws DataSetIllegalArgumentException when the minutes are no standard interval */
	public Interval(int minutes)
	{
		String name = Heclib.getEPartFromInterval(minutes, new int[1]);
		if (name.length() == 0) {
			throw new DataSetIllegalArgumentException("Not a standard interval: " + minutes + " minutes");
		}
		_minutes = minutes;
		_name = name;
	}

	/** The interval in minutes (0 for irregular). */
	public int getInterval()
	{
		return _minutes;
	}

	public boolean isRegular()
	{
		return _minutes > 0;
	}

	public String toString()
	{
		return _name;
	}

	public static String[] getAvailableIntervals()
	{
		return AVAILABLE.clone();
	}

	public static long getTimeAtTopOfIntervalOnOrAfter(long time, String interval, TimeZone zone)
	{
		// Building an Interval throws for unknown text, and an irregular name gives 0 minutes,
		// which the boundary method then rejects.
		return getTimeAtTopOfIntervalOnOrAfter(time, new Interval(interval).getInterval(), zone);
	}

	public static long getTimeAtTopOfIntervalOnOrBefore(long time, String interval, TimeZone zone)
	{
		return getTimeAtTopOfIntervalOnOrBefore(time, new Interval(interval).getInterval(), zone);
	}

	/** The first interval boundary at or after a time (milliseconds), counted in the zone. */
	public static long getTimeAtTopOfIntervalOnOrAfter(long time, int minutes, TimeZone zone)
	{
		long before = getTimeAtTopOfIntervalOnOrBefore(time, minutes, zone);
		// A time already on a boundary is its own answer; any other time moves to the next
		// boundary.
		if (before == time) {
			return time;
		}
		Calendar cal = Calendar.getInstance(zone == null ? TimeZone.getDefault() : zone);
		cal.setTimeInMillis(before);
		step(cal, minutes);
		return cal.getTimeInMillis();
	}

	/** The last interval boundary at or before a time (milliseconds), counted in the zone. */
	public static long getTimeAtTopOfIntervalOnOrBefore(long time, int minutes, TimeZone zone)
	{
		if (minutes <= 0) {
			throw new DataSetIllegalArgumentException("Irregular intervals have no boundaries");
		}
		Calendar cal = Calendar.getInstance(zone == null ? TimeZone.getDefault() : zone);
		cal.setTimeInMillis(time);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		if (minutes < 1440) {
			int ofDay = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			// Rounds the minute of the day down to a multiple of the interval and relies on the
			// lenient Calendar to carry it into hours: 14:37 with 15 minutes gives 877 - 7 = 870,
			// which is 14:30.
			cal.set(Calendar.MINUTE, ofDay - ofDay % minutes);
			return cal.getTimeInMillis();
		}
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		if (minutes == 10080) {
			// DAY_OF_WEEK counts Sunday as 1, so a Wednesday (4) moves back 3 days to the Sunday.
			cal.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));
		}
		else if (minutes >= 43200) {
			cal.set(Calendar.DAY_OF_MONTH, 1);
			if (minutes >= 525600) {
				cal.set(Calendar.MONTH, Calendar.JANUARY);
			}
		}
		return cal.getTimeInMillis();
	}

	private static void step(Calendar cal, int minutes)
	{
		// Months and years vary in length, so they are added as calendar units rather than as
		// minutes.
		if (minutes >= 525600) {
			cal.add(Calendar.YEAR, 1);
		}
		else if (minutes >= 43200) {
			cal.add(Calendar.MONTH, 1);
		}
		else {
			cal.add(Calendar.MINUTE, minutes);
		}
	}
}
