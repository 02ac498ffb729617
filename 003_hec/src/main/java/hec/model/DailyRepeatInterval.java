package hec.model;

import hec.heclib.util.HecTime;

import java.lang.reflect.Field;

/** DailyRepeatInterval describes a value that is the daily repeat number. */
public class DailyRepeatInterval extends RepeatInterval {

	//////////////////////////////////////////////////////
	//
	// Constructors.
	//
	//////////////////////////////////////////////////////

	/** Constructs a DailyRepeatInterval. */
	public DailyRepeatInterval() { }


	//////////////////////////////////////////////////////
	//
	// java.lang.Object overrides.
	//
	//////////////////////////////////////////////////////

	/**
	 *
	 * Makes a copy of a DailyRepeat Object
	 */
	public synchronized Object clone() throws CloneNotSupportedException {
		return (DailyRepeatInterval)super.clone();
	}

	//////////////////////////////////////////////////////
	//
	// RepeatInterval overrides.
	//
	//////////////////////////////////////////////////////

	/**
	 * Returns the daily repeat type.
	 * @see hec.model.RepeatInterval#getRepeatType
	 */
	public int getRepeatType() {
		// 1 is the repeat type code for a daily interval.
		return 1;
	}

	public String toString() {
		return "Daily";
	}

	///////////////////////////////////////////////////////////////
	//
	// RepeatInterval internal use
	//
	///////////////////////////////////////////////////////////////

	/**
	 * Advances the entity's time by this repeat interval number of days
	 */
	protected void getNextTime(HecTime operationDate, HecTime versionDate,
							   HecTime entityDate, HecTime versionStartDate,
							   HecTime[] nextTimes) {

		// Works on copies so the caller's operation and entity dates are not moved.
		HecTime nextOpDate = new HecTime(operationDate);
		HecTime nextEntityDate = new HecTime(entityDate);

		final int MINUTES_PER_DAY = 1440;
		try
		{
		// Steps both dates forward together until the entity date passes the version date.
		// Example: repeat 2 gives 2 * 1440 = 2880 minutes per step. A repeat number of zero or
		// below never advances, so the loop does not end.
		while (nextEntityDate.lessThanEqualTo(versionDate)) {
			nextOpDate.add(_repeatNumber * MINUTES_PER_DAY);
			nextEntityDate.add(_repeatNumber * MINUTES_PER_DAY);
		}
		}
		catch(IllegalArgumentException ie)
		{
			throw ie;
		}

		// nextTimes must hold at least two slots: index 0 receives the operation date, index 1 the
		// entity date.
		nextTimes[0] = nextOpDate;
		nextTimes[1] = nextEntityDate;
	}


	///////////////////////////////////////////////////////////////
	//
	// AsciiSerializable
	//
	///////////////////////////////////////////////////////////////

	/**
	 * Return the Object associated with the named Field.
	 * @param field Field
	 * @return the Object associated with the named Field
	 */
	public Object getFieldObject(Field field) {
		try {
			return field.get(this);
		} catch (IllegalAccessException iae) {
			return super.getFieldObject(field);
		}
	}

	/**
	 * Sets the value of the named field as an object.
	 * @param field Field
	 * @param value the Object to set in the specified field
	 * @return true if the operation succeeded, false if the operation does not succeed
	 */
	 public boolean setFieldObject(Field field, Object value) {
		try {
			field.set(this, value);
			return true;
		} catch (IllegalAccessException iae) {
			return super.setFieldObject(field, value);
		} catch (IllegalArgumentException iare) {
			return super.setFieldObject(field, value);
		}
	}

}
