/*
 * Holds one of six comparison codes and applies it to two conditional values. compare reads both
 * values and compares them as numbers when both parse as numbers, by string order otherwise. The
 * sign of that comparison then gives the code's result. getFieldObject and setFieldObject give
 * reflective access to its fields for ASCII serialization.
 */
package hec.model;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

/**
 * The comparison of a conditional item: how its first value compares with its second. Numbers
 * compare by value; other values by their text.
 */
public class ConditionalOperator implements AsciiSerializable, Cloneable
{
	public static final int LESS_THAN = 0;
	public static final int LESS_THAN_OR_EQUAL = 1;
	public static final int EQUAL = 2;
	public static final int NOT_EQUAL = 3;
	public static final int GREATER_THAN_OR_EQUAL = 4;
	public static final int GREATER_THAN = 5;

	private static final int FIRST_OPERATOR = LESS_THAN;
	private static final int LAST_OPERATOR = GREATER_THAN;

	/**
	 * Indexed by the operator code, so its order must match the constants 0 to 5; for example,
	 * code 4 prints ">=".
	 */
	public static final String[] TOSTRING_VALUES = new String[]
		{"<", "<=", "==", "!=", ">=", ">"};

	private int _operator;

	/**
	 * Leaves the code at 0, LESS_THAN, without the range check.
	 */
	public ConditionalOperator()
	{
	}

	public ConditionalOperator(final int operator)
	{
		if (operator < FIRST_OPERATOR || operator > LAST_OPERATOR)
		{
			throw new IllegalArgumentException("Illegal Operator " + operator);
		}
		_operator = operator;
	}

	public int getOperator()
	{
		return _operator;
	}

	public boolean equals(final Object other)
	{
		return other instanceof ConditionalOperator && ((ConditionalOperator)other)._operator == _operator;
	}

	public int hashCode()
	{
		return _operator;
	}

	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			// The class is Cloneable, so super.clone does not throw here; this branch only
			// satisfies the checked exception.
			return new ConditionalOperator(_operator);
		}
	}

	/** a value as a number where it is one, else null */
	private static Double number(Object value)
	{
		if (value instanceof Number)
			return Double.valueOf(((Number)value).doubleValue());
		if (value != null)
		{
			try
			{
				// Text such as " 42 " parses to 42.0, while text like "high" gives null.
				return Double.valueOf(value.toString().trim());
			}
			catch (NumberFormatException e)
			{
				return null;
			}
		}
		return null;
	}

	/**
	 * Compares the two values at the run's time step.
	 * @return whether value1 (operator) value2 holds; false where either has no value
	 */
	public boolean compare(ConditionalValue value1, ConditionalValue value2, RunTimeStep runTimeStep)
	{
		Object a = value1 == null ? null : value1.getValue();
		Object b = value2 == null ? null : value2.getValue();
		if (a == null || b == null)
			return false;
		Double na = number(a);
		Double nb = number(b);
		// Numbers compare by value, so 9 is less than 10. If either side is not numeric, both
		// compare as strings, so "9" against "abc" uses character order. Double.compare puts NaN
		// above all numbers and ranks -0.0 below 0.0.
		int c = na != null && nb != null ? Double.compare(na.doubleValue(), nb.doubleValue())
				: a.toString().compareTo(b.toString());
		switch (_operator)
		{
			case LESS_THAN:
				return c < 0;
			case LESS_THAN_OR_EQUAL:
				return c <= 0;
			case EQUAL:
				return c == 0;
			case NOT_EQUAL:
				return c != 0;
			case GREATER_THAN_OR_EQUAL:
				return c >= 0;
			// Reached by GREATER_THAN and by any other value the field holds.
			default:
				return c > 0;
		}
	}

	public String toString()
	{
		if (_operator >= FIRST_OPERATOR && _operator <= LAST_OPERATOR)
		{
			return TOSTRING_VALUES[_operator];
		}
		return "undefined";
	}

	public Object getFieldObject(Field field)
	{
		try
		{
			return field.get(this);
		}
		catch (IllegalAccessException e)
		{
			// An inaccessible field reads as null.
			return null;
		}
	}

	public boolean setFieldObject(Field field, Object valueObject)
	{
		try
		{
			// A value of the wrong type for the field gives false instead of an exception.
			field.set(this, valueObject);
			return true;
		}
		catch (IllegalAccessException e)
		{
			return false;
		}
		catch (IllegalArgumentException e)
		{
			return false;
		}
	}
}
