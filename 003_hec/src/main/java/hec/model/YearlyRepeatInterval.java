package hec.model;

import hec.heclib.util.HecTime;

import java.lang.reflect.Field;

/**
 * encapsulates logic to repeat a datatime data window every N years.

 */
public class YearlyRepeatInterval extends RepeatInterval {

	/**
	 * Constructor 
	 */
	public YearlyRepeatInterval() {
	}

	public synchronized Object clone()
		throws CloneNotSupportedException
	{
		// The parent clone does the copying; the cast only fixes the returned type.
		return (YearlyRepeatInterval) super.clone();
	}

	/** return type of this RepeatInterval */
	public int getRepeatType()
	{
		return 4;
	}

	/** returns a string representation of this object */
	public String toString() {
		return "Yearly";
	}

	/** increments copies of the start time and the current time by the
	 *  repeat interval until the moved current time is past the end time.
	 *  @param startTime - the start time of the data window to increment
	 *  @param endTime - the end time to push past
	 *  @param currentTime - the current time, incremented together with
	 *                       the start time
	 *  @param dataOldestTime - not used here
	 *  @param outTimes - an array of HecTimes; the 0th and 1th index are
	 *                    filled with the new start time and the moved
	 *                    current time
	 */
	protected void getNextTime( HecTime startTime, HecTime endTime, 
								HecTime currentTime, HecTime dataOldestTime,
								HecTime[] outTimes ){
		HecTime st = new HecTime( startTime );
		HecTime et = new HecTime( currentTime );
		// 525,600 minutes, a 365-day year; HecTime.increment takes a count and an interval in
		// minutes, so each step moves N times this span.
		int oneYearMinutes = 60 * 24 * 365;
		// With a repeat number of 0 or less the current time never moves past the end time and
		// this loop does not end.
		try {
			// while the moved time is not after the end time, increment once
			while ( et.lessThanEqualTo( endTime ) ){
				// increment both times by the repeat number of years
				st.increment( _repeatNumber, oneYearMinutes );
				// Both times move by the same span each pass, so the gap between start and current
				// time stays the same.
				et.increment( _repeatNumber, oneYearMinutes );
			}
		} catch (IllegalArgumentException iaex ) {
			throw iaex;
		}
		outTimes[0] = st;
		outTimes[1] = et;
	}
	/**
	 * Reads a field of this object reflectively.
	 * @param f the field to read
	 * @return java.lang.Object
	 */
	public Object getFieldObject(Field f)
	{
		try
		{
			return f.get(this);
		}
		catch(IllegalAccessException iae)
		{
			return super.getFieldObject(f);
		}
	}

	/**
	 * Sets a field of this object reflectively.
	 * @param f the field to set
	 * @param obj the new value
	 * 
	 * @return boolean
	 */
	public boolean setFieldObject(Field f, Object obj)
	{
		try
		{
			f.set(this, obj);
			return true;
		}catch (IllegalAccessException iae)
		{
			return super.setFieldObject(f, obj);
		} catch (IllegalArgumentException iaex) {
			return super.setFieldObject(f, obj);
		}
	}
	
}
