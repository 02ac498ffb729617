package hec.model;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

/**
 *	A ConditionalValue represents one half of the equation in a ConditionalItem.
 *	A ConditionalValue can be a variety of types and objects including a TimeSeries, a constant,
 *	or a time which is represented as a HecTime object (date and time of day for display) 
 *  or hec.data.QualifiedDate (all qualifiers together with date for setup).
 *	<p>
 *	No limits are put on which objects are compared, but only certain combinations are meaningful -
 *      ie: TimeSeries with Constant, HecTime with HecTime.  HecTimes with other data types are
 *      possible, but questionable in correctness.
 *	When different combinations are compared in most cases the original data source will be returned 
 *      without making a comparison
 */

public class ConditionalValue implements AsciiSerializable, Cloneable {
	public static final int CONSTANT_TYPE = 0;
	public static final int DATE_TIME_TIME = 1;
	public static final int CURRENT_DATE_TYPE = 2;
	public static final int TIMESERIES_TYPE = 3;
	public static final int OPEN_PAREN_TYPE = 4;
	public static final int CLOSE_PAREN_TYPE = 5;
	/**
	 * SEASONAL is after LAST_TYPE, so the FIRST_TYPE..LAST_TYPE range does not include it.
	 */
	public static final int SEASONAL = 6;
	private static final int FIRST_TYPE = CONSTANT_TYPE;
	private static final int LAST_TYPE = CLOSE_PAREN_TYPE;

	private int _type;
	protected Object _value;

	public ConditionalValue() {}

	public ConditionalValue( int type ) {
		_type = type;
	}

	public int getType() {
		return _type;
	}

	/** Pass any conditional data items with parent/local time series to this conditional instance */
	public void updateParentData( Conditional parentCond ) { }

	public Object clone() {
		Object obj = null;
		try {
			obj = super.clone();
		} catch (Exception ex) {
			return null;
		}

		ConditionalValue condValue = (ConditionalValue) obj;
		condValue._type = _type;
		// The value is shared, not copied, so the clone and the original refer to the same value
		// object.
		condValue._value = _value;
		return obj;
	}

	public void setType(int newType) {

		try
		{
			// Changing the type discards the old value, since its object no longer matches the new
			// type; setting the same type keeps it.
			if (_type != newType )
				_value = null;
		}
		catch(IllegalArgumentException iae)
		{
			throw iae;
		}

		_type = newType;
	}

	public void setValue(Object obj) {
		_value = obj;
	}

	public Object getValue() {
		return _value;
	}

	/**
	 * Builds a string representing the expression (ie PoolElevation > 1234)
	 * @return a string representing the expression (ie PoolElevation > 1234)
	 */
	public String toString() {
		String valueString = "";
		// Value types print their value or "" when unset; current-date and parenthesis types print
		// fixed text, and an unknown type prints "".
		switch (_type) {
			case CONSTANT_TYPE:
				try
				{
					if(_value == null){
						return "";
					}
				}
				catch(IllegalArgumentException iae)
				{
					throw iae;
				}

				return _value.toString();

			case DATE_TIME_TIME:
				try
				{
					if(_value == null){
						return "";
					}
				}
				catch(IllegalArgumentException iae)
				{
					throw iae;
				}

				return _value.toString();

			case CURRENT_DATE_TYPE:
				valueString = "Current Time Step";
				break;

			case TIMESERIES_TYPE:
				try
				{
					if(_value == null)
						return "";
				}
				catch(IllegalArgumentException iae)
				{
					throw iae;
				}

				return _value.toString();
			case OPEN_PAREN_TYPE:
				valueString = "(";
				break;
			case CLOSE_PAREN_TYPE:
				valueString = ")";
				break;

			case SEASONAL: 	
				try
				{
					if(_value == null)
						return "";
				}
				catch(IllegalArgumentException iae)
				{
					throw iae;
				}

				return _value.toString();
		}

		return valueString;
	}

	/**
	 * Return the Object associated with the named Field.
	 * @param field Field
	 * @return the Object associated with the named Field
	 */
	public Object getFieldObject(Field field) {
		try {
			return field.get(this);
		} catch (IllegalAccessException iae) {
			return null;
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
			return false;
		} catch (IllegalArgumentException iare) {
			return false;
		}
	}


}
