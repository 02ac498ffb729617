package hec.heclib.util;

import java.io.Serializable;

/**
 * Holds one double that a method fills in for its caller (an out-parameter).
 */
public class doubleContainer implements Serializable
{
	public double value;

	public doubleContainer()
	{
		value = 0.0;
	}

	public doubleContainer(double value)
	{
		this.value = value;
	}

	public String toString()
	{
		return String.valueOf(value);
	}
}
