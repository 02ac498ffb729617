/*
 * Sorts HecTime objects by passing each comparison to HecTime.compareTimes; other types fail the
 * cast.
 */
package hec.heclib.util;

import java.util.Comparator;

/**
 * Orders times, earliest first.
 */
public class HecTimeComparator implements Comparator
{
	public int compare(Object a, Object b)
	{
		return ((HecTime)a).compareTimes((HecTime)b);
	}
}
