package hec.io;

import hec.heclib.util.HecTime;

/**
 * Converts between times in minutes from the base date (HecTime.value()) and Java milliseconds.
 */
public class Conversion
{
	public static long toMillis(int minutes)
	{
		HecTime t = new HecTime();
		t.set(minutes);
		return t.getTimeInMillis();
	}

	public static int toMinutes(long millis)
	{
		HecTime t = new HecTime();
		t.setTimeInMillis(millis);
		return t.value();
	}
}
