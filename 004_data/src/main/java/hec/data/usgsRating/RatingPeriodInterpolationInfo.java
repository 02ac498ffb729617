/*
 * Holds the bracketing information for one time within a rating period: the time itself, the start
 * of its period and of the periods before and after it, the two offset times on either side with
 * their indices, and the fraction of the way the time lies between those offsets. The constructor
 * copies every calendar and computes the fraction once, and the getters then only read these
 * values. The object also keeps the object it was built from, so a caller can later test whether
 * it was built for that object.
 */
package hec.data.usgsRating;

import java.util.GregorianCalendar;

/**
 * An object holding temporal bracketing information from a {@link RatingPeriod RatingPeriod}for interpolation.
 */
public class RatingPeriodInterpolationInfo
{
	protected GregorianCalendar indxTime			= null;
	protected GregorianCalendar indxPeriodStart		= null;
	protected GregorianCalendar prevPeriodStart		= null;
	protected GregorianCalendar nextPeriodStart		= null;
	protected GregorianCalendar prevOffsetTime		= null;
	protected GregorianCalendar nextOffsetTime		= null;
	protected int				prevOffsetIndex		= -1;
	protected int				nextOffsetIndex		= -1;
	/**
	 * Stays -1 only until the constructor overwrites it.
	 */
	protected double fraction						= -1.;
	protected Object baseObject;
    public RatingPeriodInterpolationInfo(GregorianCalendar indxTime, GregorianCalendar indxPeriodStart, GregorianCalendar prevPeriodStart, GregorianCalendar nextPeriodStart, GregorianCalendar prevOffsetTime, GregorianCalendar nextOffsetTime, int prevOffsetIndex, int nextOffsetIndex, Object baseObject)
    {
    	super();
    	// Each calendar is cloned, so a caller changing its own calendars afterwards does not
    	// change this object; a null calendar throws NullPointerException here.
    	this.indxTime = (GregorianCalendar)indxTime.clone();
    	this.indxPeriodStart = (GregorianCalendar)indxPeriodStart.clone();
    	this.prevPeriodStart = (GregorianCalendar)prevPeriodStart.clone();
    	this.nextPeriodStart = (GregorianCalendar)nextPeriodStart.clone();
    	this.prevOffsetTime = (GregorianCalendar)prevOffsetTime.clone();
    	this.nextOffsetTime = (GregorianCalendar)nextOffsetTime.clone();
    	this.prevOffsetIndex = prevOffsetIndex;
    	this.nextOffsetIndex = nextOffsetIndex;
    	this.baseObject = baseObject;
    	// With the previous offset at 0 ms, the next at 1000 ms and the index time at 250 ms, the
    	// fraction is 250 / 1000 = 0.25. Equal previous and next times divide by zero in double
    	// arithmetic, which gives NaN or infinity rather than an exception.
    	long prevTime = prevOffsetTime.getTimeInMillis();
    	long nextTime = nextOffsetTime.getTimeInMillis();
    	long indxTimeMillis = indxTime.getTimeInMillis();
    	fraction = (double)(indxTimeMillis - prevTime) / (double)(nextTime - prevTime);
    }
	public GregorianCalendar getIndexTime()
    {
    	// Returns the stored clone itself, so changes made to it by a caller alter this object.
    	return indxTime;
    }
	public GregorianCalendar getIndexPeriodStart()
    {
    	return indxPeriodStart;
    }
	public GregorianCalendar getPreviousPeriodStart()
    {
    	return prevPeriodStart;
    }
	public GregorianCalendar getNextPeriodStart() {
	    return nextPeriodStart;
    }
	public GregorianCalendar getPreviousOffsetTime()
    {
    	return prevOffsetTime;
    }
	public GregorianCalendar getNextOffsetTime()
    {
    	return nextOffsetTime;
    }
	public int getPreviousOffsetIndex()
    {
    	return prevOffsetIndex;
    }
	public int getNextOffsetIndex()
    {
    	return nextOffsetIndex;
    }
	public double getInterpolationFraction()
    {
    	return fraction;
    }
	public boolean isCreatedFrom(Object baseObject) {
		// Compares by reference identity, not equals(), so an equal but distinct object gives
		// false.
		return baseObject == this.baseObject;
	}
	public String toString()
	{
		String str = "RatingPeriodInterpolationInfo\n";
		str += "\tIndex Time      : " + RatingPeriod.getDateTimeStringFromCalendar(indxTime) + "\n";
		str += "\tIndex Period    : " + RatingPeriod.getDateTimeStringFromCalendar(indxPeriodStart) + "\n";
		str += "\tPrevious Period : " + RatingPeriod.getDateTimeStringFromCalendar(prevPeriodStart) + "\n";
		str += "\tNext Period     : " + RatingPeriod.getDateTimeStringFromCalendar(nextPeriodStart) + "\n";
		str += "\tPrevious Offset : " + RatingPeriod.getDateTimeStringFromCalendar(prevOffsetTime) + "\n";
		str += "\tNext Offset     : " + RatingPeriod.getDateTimeStringFromCalendar(nextOffsetTime) + "\n";
		str += "\tPrevious Index  : " + prevOffsetIndex + "\n";
		str += "\tNext Index      : " + nextOffsetIndex + "\n";
		str += "\tFraction        : " + fraction + "\n";
		return str;
	}
}
