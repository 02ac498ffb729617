package hec.heclib.util;

import java.io.Serializable;

/**
 * Holds an array of ints that a method fills in for its caller (an out-parameter).
 */
public class intArrayContainer implements Serializable
{
	public int[] array;
	public int numberValues;
	/** The array's length (0 when there is none). */
	public int length;

	public intArrayContainer()
	{
	}

	public intArrayContainer(int[] array)
	{
		set(array);
	}

	public intArrayContainer(int size)
	{
		this(new int[size]);
	}

	/** An array of the given size with every element set to the fill value. */
	public intArrayContainer(int size, int fill)
	{
		this(new int[size]);
		java.util.Arrays.fill(array, fill);
	}

	public void set(int[] array)
	{
		this.array = array;
		numberValues = array == null ? 0 : array.length;
		length = numberValues;
	}
}
