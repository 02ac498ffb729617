/*
 * Wraps a double array so a method can hand values back, keeping numberValues and length equal to
 * the array's length after each set; resizing goes through set, and maximum and minimum skip
 * missing values.
 */
package hec.heclib.util;

import java.io.Serializable;

/**
 * Holds an array of doubles that a method fills in for its caller (an out-parameter).
 */
public class doubleArrayContainer implements Serializable
{
	public double[] array;
	public int numberValues;

	public doubleArrayContainer()
	{
	}

	public doubleArrayContainer(double[] array)
	{
		set(array);
	}

	public doubleArrayContainer(int size)
	{
		this(new double[size]);
	}

	/** The array's length (0 when there is none). */
	public int length;

	public void set(int index, double value)
	{
		array[index] = value;
	}

	/**
	 * Arrays.copyOf keeps the leading values, cutting off the tail or padding new slots with 0.0.
	 */
	public void setSize(int size)
	{
		set(array == null ? new double[size] : java.util.Arrays.copyOf(array, size));
	}

	public void resize(int size)
	{
		setSize(size);
	}

	public double maximum()
	{
		double m = Heclib.UNDEFINED_DOUBLE;
		for (int i = 0; array != null && i < array.length; i++) {
			// The first defined value replaces the missing-value start because !isDefined(m) holds
			// then; {2, missing, 5} gives 2, then 5. With no defined value the missing flag is
			// returned.
			if (Heclib.isDefined(array[i]) && (!Heclib.isDefined(m) || array[i] > m)) {
				m = array[i];
			}
		}
		return m;
	}

	public double minimum()
	{
		double m = Heclib.UNDEFINED_DOUBLE;
		for (int i = 0; array != null && i < array.length; i++) {
			if (Heclib.isDefined(array[i]) && (!Heclib.isDefined(m) || array[i] < m)) {
				m = array[i];
			}
		}
		return m;
	}

	public void set(double[] array)
	{
		this.array = array;
		numberValues = array == null ? 0 : array.length;
		length = numberValues;
	}
}
