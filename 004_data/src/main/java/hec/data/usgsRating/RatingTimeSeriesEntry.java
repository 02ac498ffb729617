package hec.data.usgsRating;

import java.util.Comparator;
import java.util.GregorianCalendar;

/**
 * Used to hold entries in a {@link RatingTimeSeries RatingTimeSeries}.
 */
class RatingTimeSeriesEntry implements Comparator
{
	private long effectiveTime, activatedTime;
	private Object object;
	final RatingTimeSeries series;

	/**
	 * Only the millisecond values are kept, so later changes to the calendars do not affect the
	 * entry.
	 */
	public RatingTimeSeriesEntry(RatingTimeSeries rts, GregorianCalendar effectiveTime, GregorianCalendar activatedTime, Object object)
	{
		this.series = rts;
		this.effectiveTime = effectiveTime.getTimeInMillis();
		this.activatedTime = activatedTime.getTimeInMillis();
		this.object = object;
	}

	public RatingTimeSeriesEntry(RatingTimeSeries rts, long effectiveTime, long activatedTime, Object object)
	{
		this.series = rts;
		this.effectiveTime = effectiveTime;
		this.activatedTime = activatedTime;
		this.object = object;
	}

	/**
	 * Gets the effective time associated this entry.
	 * @return The effective time.
	 */
	public long getEffectiveTime()
	{
		return effectiveTime;
	}

	/**
	 * Gets the activated time associated this entry.
	 * @return The activated time.
	 */
	public long getActivatedTime()
	{
		return activatedTime;
	}

	public Object getObject()
	{
		return object;
	}

	/**
	 * Returns a negative number if the first entry's effective time is earlier than the second one,
	 * a positive number if the first entry's effective time is later than the second one, or a zero
	 * if the entries have the same effective time.
	 * @param o1 The first entry.
	 * @param o2 The second entry.
	 * @return The comparison result.
	 */
	public int compare(Object o1, Object o2)
	{
		// Only the effective time is compared. Entries with equal effective times compare as 0
		// even when their activated times differ, so this ordering is inconsistent with equals.
		RatingTimeSeriesEntry rse1 = (RatingTimeSeriesEntry) o1;
		RatingTimeSeriesEntry rse2 = (RatingTimeSeriesEntry) o2;
		if (rse1.getEffectiveTime() < rse2.getEffectiveTime())
			return -1;
		if (rse1.getEffectiveTime() > rse2.getEffectiveTime())
			return 1;
		return 0;
	}

	/**
	 * Returns a flag indicating whether two entries contain the same effective time, activated time and object.
	 * @param o The entry to check against.
	 * @return The comparison result.
	 */
	public boolean equals(Object o)
	{
		// This throws ClassCastException for a non-entry and NullPointerException when this object
		// is null. hashCode is not overridden to match.
		RatingTimeSeriesEntry rse = (RatingTimeSeriesEntry) o;
		return effectiveTime == rse.getEffectiveTime() && 
			   activatedTime == rse.getActivatedTime() &&
			   object.equals(rse.getObject());
	}
}
