package hec.heclib.util;

import java.io.Serializable;

/**
 * Holds one boolean that a method fills in for its caller (an out-parameter).
 */
public class booleanContainer implements Serializable
{
	public boolean value;

	public booleanContainer()
	{
		value = false;
	}

	public booleanContainer(boolean value)
	{
		this.value = value;
	}

	public String toString()
	{
		return String.valueOf(value);
	}
}
