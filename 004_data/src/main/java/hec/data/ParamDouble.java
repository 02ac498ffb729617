package hec.data;

import java.io.Serializable;

/**
 * A value of a parameter (by parameter id) in a unit system (1 English, 2 SI).
 */
public class ParamDouble implements Serializable, Comparable
{
	private double _value = Double.NEGATIVE_INFINITY;
	private int _parameterId = -1;
	private int _unitSystem = 1;

	public ParamDouble()
	{
	}

	public ParamDouble(double value, int parameterId)
	{
		_value = value;
		_parameterId = parameterId;
	}

	public ParamDouble(double value, int parameterId, int unitSystem)
	{
		this(value, parameterId);
		_unitSystem = unitSystem;
	}

	public double getValue()
	{
		return _value;
	}

	public void setValue(double value)
	{
		_value = value;
	}

	/** Reads the value from text; blank or unreadable text leaves the value undefined. */
	public void setValue(String value)
	{
		try {
			_value = Double.parseDouble(value.trim());
		}
		catch (NumberFormatException e) {
			_value = Double.NEGATIVE_INFINITY;
		}
	}

	public int getParameterId()
	{
		return _parameterId;
	}

	public void setParameterId(int parameterId)
	{
		_parameterId = parameterId;
	}

	public int getUnitSystem()
	{
		return _unitSystem;
	}

	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}

	/** The value in another unit system, by the parameter's units in each. */
	public double getValue(int unitSystem)
	{
		return Units.convertUnits(_value, _parameterId, _unitSystem, unitSystem);
	}

	public String getUnits()
	{
		return Parameter.getUnitsStringForSystem(_parameterId, _unitSystem);
	}

	public int compareTo(Object o)
	{
		return Double.compare(_value, ((ParamDouble)o).getValue(_unitSystem));
	}

	public String toString()
	{
		if (_value == Double.NEGATIVE_INFINITY || Double.isNaN(_value)) {
			return "";
		}
		return String.valueOf(_value);
	}
}
