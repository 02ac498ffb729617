/*
 * Holds one axis of a rating table: its values plus a parameter and units name. The array is
 * copied in setValues, getValues and clone, so no caller ever shares it with the axis.
 */
package hec.data.usgsRating;

import java.io.Serializable;
import java.util.Arrays;

/**
 * One axis of a rating table: its values, in increasing order, with their parameter and units.
 */
public class RatingValues implements Cloneable, Serializable
{
	static final long serialVersionUID = 1L;

	private double[] _values = new double[0];
	private String _parameterName = "";
	private String _unitsName = "";

	public RatingValues()
	{
	}

	public RatingValues(double[] values, String parameterName, String unitsName) throws RatingException
	{
		setValues(values);
		_parameterName = parameterName;
		_unitsName = unitsName;
	}

	public double[] getValues()
	{
		// Returns a copy, so changing the returned array leaves the axis unchanged; getValue reads
		// one element without copying.
		return _values.clone();
	}

	/**
	 * Sets the values.
	 * @throws RatingException If there are no values.
	 */
	public void setValues(double[] values) throws RatingException
	{
		if (values == null) throw new RatingException("RatingValues: no values");
		// Only null is rejected here. The copy keeps the caller's later writes to its array from
		// reaching the axis.
		_values = values.clone();
	}

	public int length()
	{
		return _values.length;
	}

	public double getValue(int index)
	{
		return _values[index];
	}

	public String getParameterName()
	{
		return _parameterName;
	}

	public void setParameterName(String parameterName)
	{
		_parameterName = parameterName;
	}

	public String getUnitsName()
	{
		return _unitsName;
	}

	public void setUnitsName(String unitsName)
	{
		_unitsName = unitsName;
	}

	public Object clone()
	{
		RatingValues copy = new RatingValues();
		copy._values = _values.clone();
		copy._parameterName = _parameterName;
		copy._unitsName = _unitsName;
		return copy;
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof RatingValues)) return false;
		RatingValues other = (RatingValues)o;
		// String.valueOf lets a null name be compared without throwing.
		return Arrays.equals(_values, other._values) && String.valueOf(_parameterName).equals(String.valueOf(other._parameterName))
			&& String.valueOf(_unitsName).equals(String.valueOf(other._unitsName));
	}

	public int hashCode()
	{
		// Hashes only the values. Objects that are equal under equals have equal values, so the
		// hash agrees with equals.
		return Arrays.hashCode(_values);
	}

	public String toString()
	{
		return "RatingValues " + _parameterName + " (" + _unitsName + ")\n\t" + Arrays.toString(_values);
	}
}
