package hec.heclib.util;

import java.io.Serializable;

/**
 * Holds one int that a method fills in for its caller (an out-parameter).
 */
public class intContainer implements Serializable
{
	public int value;

	public intContainer()
	{
		value = 0;
	}

	public intContainer(int value)
	{
		this.value = value;
	}

	public String toString()
	{
		return String.valueOf(value);
	}
}
