package hec.webedit.client;

import java.util.TimeZone;

/**
 * The time zone the forms show and read times in (the machine's zone unless one is set).
 */
public class TimeZoneHelper
{
	private static TimeZone _timeZone;

	public static TimeZone getTimeZone()
	{
		return _timeZone == null ? TimeZone.getDefault() : _timeZone;
	}

	public static void setTimeZone(TimeZone timeZone)
	{
		_timeZone = timeZone;
	}
}
