package hec.lang;

import java.io.Serializable;

/**
 * A long that can serve as a map key (equal when the values are equal) and be changed in place.
 */
public class LongContainer implements Serializable
{
	public long _value;

	public LongContainer()
	{
	}

	public LongContainer(long value)
	{
		_value = value;
	}

	public boolean equals(Object o)
	{
		return o instanceof LongContainer && ((LongContainer)o)._value == _value;
	}

	public int hashCode()
	{
		return Long.hashCode(_value);
	}

	public String toString()
	{
		return String.valueOf(_value);
	}
}
