package hec.util;

import hec.heclib.util.HecTime;

/**
 * The date and time an image was taken or read, as shown over it.
 */
public class TimeDateStamp
{
	private final HecTime _time;

	public TimeDateStamp(HecTime time)
	{
		_time = new HecTime(time);
	}

	public HecTime getTime()
	{
		return new HecTime(_time);
	}

	public String toString()
	{
		return _time.dateAndTime(4);
	}
}
