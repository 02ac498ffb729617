package hec.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small helpers for messages.
 */
public class Util
{
	/** The time now, as messages are stamped: "yyyy-MM-dd HH:mm:ss". */
	public static String msgTime()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
