package hec.heclib.util;

import java.io.Serializable;

/**
 * Holds one String that a method fills in for its caller (an out-parameter).
 */
public class stringContainer implements Serializable
{
	public String string;

	public stringContainer()
	{
		string = "";
	}

	public stringContainer(String string)
	{
		this.string = string;
	}

	public String toString()
	{
		return String.valueOf(string);
	}
}
