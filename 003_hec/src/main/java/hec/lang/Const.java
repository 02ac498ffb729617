package hec.lang;

import hec.heclib.util.Heclib;

/**
 * Tests for the values that mark missing data: the library's missing double, and the smallest
 * long or int for counts and times.
 */
public class Const
{
	public static final long UNDEFINED_LONG = Long.MIN_VALUE;
	public static final int UNDEFINED_INT = Integer.MIN_VALUE;
	public static final double UNDEFINED_DOUBLE = Heclib.UNDEFINED_DOUBLE;

	public static boolean isDefined(double value)
	{
		return Heclib.isDefined(value);
	}

	public static boolean isUndefined(double value)
	{
		return !Heclib.isDefined(value);
	}

	public static boolean isDefined(long value)
	{
		return value != UNDEFINED_LONG && value != UNDEFINED_INT;
	}

	public static boolean isUndefined(long value)
	{
		return !isDefined(value);
	}

	/** True when an int (such as a record number) is not the undefined marker. */
	public static boolean isValid(int value)
	{
		return value != UNDEFINED_INT;
	}

	/** Defined, and a finite number. */
	public static boolean isValid(double value)
	{
		return isDefined(value) && !Double.isInfinite(value);
	}
}
