package hec.model;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

public class LogicalOperator implements AsciiSerializable, Cloneable
{
	public static final int NO_OPERATOR = 0;
	public static final int AND_OPERATOR = 1;
	public static final int OR_OPERATOR = 2;
	
	/**
	 * Valid operators are the contiguous range 0 through 2. TOSTRING_VALUES is indexed by
	 * operator, so it must stay in the same order.
	 */
	private static final int FIRST_OPERATOR = NO_OPERATOR;
	private static final int LAST_OPERATOR = OR_OPERATOR;
	
	public static final String[] TOSTRING_VALUES = new String[] 
	                                                          {
		" ",
		"AND",
		"OR"};


	/**Comparator operator. Use one of the constants found in this class.*/
	private int _operator;
	
	/**
	 * Default constructor
	*/
	public LogicalOperator()
	{
	}	
	
	/**
	 * Constructor that builds a logical operator
	 * @param operator the value for operator. Use one of the constants defined in this class.
	 * @throws IllegalArgumentException if operator is invalid.
	*/
	public LogicalOperator(final int operator)
	{
		if (operator < FIRST_OPERATOR || operator > LAST_OPERATOR)
		{
			throw new IllegalArgumentException("Illegal Operator " + operator);
		}
		
		_operator = operator;
	}

	/**
	 * Overrides method. If other is an instance of LogicalOperator than returns true if its operator equals this. Otherwise return false.
	 * @param other an object to be compared to this.
	 * @return True if other is an instance of LogicalOperator and its operator is = to the operator of this.
	 */
	public boolean equals(final Object other)
	{
		// hashCode is not overridden to match this equals.
		if (!(other instanceof LogicalOperator))
		{
			return false;
		}
		
		return ((LogicalOperator)other)._operator == _operator;
	}
	/**
	 * Implements the CLoneable method. Overrides the same method in base class.
	 * @return a shallow copy of this object.
	*/
	public Object clone()
	{
		LogicalOperator o = null;
		
		try
		{
			o = (LogicalOperator)super.clone();
		}
		catch (Exception e)
		{
		}
	
		// If super.clone fails, o is still null and this line throws NullPointerException.
		o._operator = _operator;
		
		return o;
	}
	
	/**
	 * Returns the operator value
	 * @return Returs the operator value
	*/
	public int getOperator()
	{
		return _operator;
	}

	/**
	 * Returns comparator as a string.
	 * @return One of the following values " " "AND" or "OR" or "undefined" if operator is out of range. Overrides method in base class.
	 */
	public String toString()
	{
		if (_operator >= FIRST_OPERATOR && _operator <= LAST_OPERATOR)
		{
			return TOSTRING_VALUES[_operator];
		}
		else
		{
			return "undefined";
		}
	}
	
	public Object getFieldObject(Field field)
	{
		Object result = null;
		try
		{
			// Reads the field through reflection, so only this object's accessible fields work; a
			// field from another class causes IllegalArgumentException, which is not caught here.
			result = field.get(this);
		}
		catch (IllegalAccessException e)
		{
			//field is not accessible; null is returned
		}
		
		return result;
	}
	
 	public boolean setFieldObject(Field field, Object valueObject)
	{
		try
		{
			// Returns false instead of throwing when access is denied or the value has the wrong
			// type.
			field.set(this, valueObject);
		}
		catch (IllegalAccessException e)
		{
			return false;
		}
		catch (IllegalArgumentException e)
		{
			return false;			
		}
		return true;
	}

}
