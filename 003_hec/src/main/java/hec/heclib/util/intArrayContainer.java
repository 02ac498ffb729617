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

	public void resize(int size)
	{
		set(array == null ? new int[size] : java.util.Arrays.copyOf(array, size));
	}

	/** Grows to size, putting the new (zero) elements at an index and moving the rest up. */
	public void resize(int size, int insertAt)
	{
		int[] old = array == null ? new int[0] : array;
		int added = size - old.length;
		if (added <= 0 || insertAt < 0 || insertAt > old.length) {
			resize(size);
			return;
		}
		int[] a = new int[size];
		System.arraycopy(old, 0, a, 0, insertAt);
		System.arraycopy(old, insertAt, a, insertAt + added, old.length - insertAt);
		set(a);
	}

	public void set(int[] array)
	{
		this.array = array;
		numberValues = array == null ? 0 : array.length;
		length = numberValues;
	}
}
