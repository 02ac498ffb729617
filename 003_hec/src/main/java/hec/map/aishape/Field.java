package hec.map.aishape;

import java.io.Serializable;

/**
 * The value of one attribute field of one shape record, with its descriptor. Numeric fields
 * compare by number, others by text.
 */
public class Field implements Serializable, Comparable
{
	private final String _value;
	private final AiShapeFieldDescriptor _descriptor;
	private final int _recordIndex;

	public Field(String value, AiShapeFieldDescriptor descriptor, int recordIndex)
	{
		_value = value == null ? "" : value.trim();
		_descriptor = descriptor;
		_recordIndex = recordIndex;
	}

	public AiShapeFieldDescriptor getDescriptor()
	{
		return _descriptor;
	}

	public int getRecordIndex()
	{
		return _recordIndex;
	}

	public String getValue()
	{
		return _value;
	}

	/** The value as a number; NaN where it is not one. */
	public double getDoubleValue()
	{
		try
		{
			return Double.parseDouble(_value);
		}
		catch (NumberFormatException e)
		{
			return Double.NaN;
		}
	}

	public boolean equals(Object o)
	{
		return o instanceof Field && _value.equals(((Field) o)._value);
	}

	public int hashCode()
	{
		return _value.hashCode();
	}

	public int compareTo(Object o)
	{
		Field f = (Field) o;
		if (_descriptor != null && _descriptor.isNumeric())
		{
			return Double.compare(getDoubleValue(), f.getDoubleValue());
		}
		return _value.compareTo(f._value);
	}

	public String toString()
	{
		return _value;
	}
}
