package hec.webedit.util;

import java.util.Arrays;

/**
 * Searches and inserts in sorted int arrays (time arrays).
 */
public class ArrayUtil
{
	private ArrayUtil()
	{
	}

	/** As Arrays.binarySearch over entries from (inclusive) to to (exclusive). */
	public static int binarySearch(int[] array, int key, int from, int to)
	{
		return Arrays.binarySearch(array, from, to, key);
	}

	/**
	 * Inserts a value at an index among the first length entries, moving the later ones up; the
	 * array is grown when it has no room.
	 */
	public static int[] insertRow(int[] array, int length, int index, int value)
	{
		int[] result = array;
		if (length >= array.length) {
			result = new int[length + 1];
			System.arraycopy(array, 0, result, 0, index);
		}
		System.arraycopy(array, index, result, index + 1, length - index);
		result[index] = value;
		return result;
	}

	/** A copy of the array with a value inserted at an index. */
	public static int[] insertRow(int[] array, int index, int value)
	{
		return insertRow(array, array.length, index, value);
	}
}
