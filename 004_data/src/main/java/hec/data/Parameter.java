package hec.data;

import java.io.Serializable;

/**
 * A data parameter ("Flow", "Stage-Pool"): its base parameter, optional sub-parameter, numeric id
 * and the units it is given in each unit system (1 English, 2 SI).
 */
public class Parameter implements Serializable
{
	public static final int PARAMID_FLOW = 0;
	public static final int PARAMID_STAGE = 1;
	public static final int PARAMID_ELEV = 2;
	public static final int PARAMID_PRECIP = 3;
	public static final int PARAMID_STOR = 4;
	public static final int PARAMID_TEMP = 5;
	public static final int PARAMID_DISTANCE = 6;
	public static final int PARAMID_LENGTH = 7;
	public static final int PARAMID_AREA = 8;
	public static final int PARAMID_SPEED = 9;
	public static final int PARAMID_PERCENT = 10;
	public static final int PARAMID_DEPTH = 11;
	public static final int PARAMID_VOLUME = 12;
	public static final int PARAMID_COUNT = 13;

	/** Base parameter names, by id. */
	private static final String[] NAMES = { "Flow", "Stage", "Elev", "Precip", "Stor", "Temp",
		"Dist", "Length", "Area", "Speed", "%", "Depth", "Volume", "Count" };
	/** English and SI units, by id. */
	private static final String[][] UNITS = { { "cfs", "cms" }, { "ft", "m" }, { "ft", "m" },
		{ "in", "mm" }, { "ac-ft", "1000 m3" }, { "F", "C" }, { "mi", "km" }, { "ft", "m" },
		{ "mi2", "km2" }, { "mph", "kph" }, { "%", "%" }, { "in", "mm" }, { "ft3", "m3" },
		{ "unit", "unit" } };

	private String _baseParameter;
	private String _subParameter;
	private int _parameterId = -1;

	public Parameter()
	{
	}

	public Parameter(String parameter)
	{
		setParameter(parameter);
	}

	/**
	 * Sets the parameter from its full name ("Base" or "Base-Sub").
	 * @throws DataSetIllegalArgumentException when the base parameter is not known
	 */
	public void setParameter(String parameter)
	{
		if (!isValid(parameter)) {
			throw new DataSetIllegalArgumentException("Unknown parameter: " + parameter);
		}
		String p = parameter.trim();
		int dash = p.indexOf('-');
		_baseParameter = dash < 0 ? p : p.substring(0, dash);
		_subParameter = dash < 0 ? null : p.substring(dash + 1);
		_parameterId = idOf(_baseParameter);
		_baseParameter = NAMES[_parameterId];
	}

	public int getParameterId()
	{
		return _parameterId;
	}

	public String getBaseParameter()
	{
		return _baseParameter;
	}

	public String getSubParameter()
	{
		return _subParameter;
	}

	/** The SI units of this parameter. */
	public String getUnitsString()
	{
		return getUnitsStringForSystem(_parameterId, 2);
	}

	public String getUnitsStringForSystem(int unitSystem)
	{
		return getUnitsStringForSystem(_parameterId, unitSystem);
	}

	public String toString()
	{
		if (_baseParameter == null) {
			return "";
		}
		return _subParameter == null ? _baseParameter : _baseParameter + "-" + _subParameter;
	}

	public boolean equals(Object o)
	{
		return o instanceof Parameter && toString().equalsIgnoreCase(o.toString());
	}

	public int hashCode()
	{
		return toString().toUpperCase().hashCode();
	}

	private static int idOf(String base)
	{
		String b = base.trim();
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equalsIgnoreCase(b)) {
				return i;
			}
		}
		if (b.equalsIgnoreCase("Distance")) {
			return PARAMID_DISTANCE;
		}
		if (b.equalsIgnoreCase("Percent")) {
			return PARAMID_PERCENT;
		}
		return -1;
	}

	/** Whether the text names a known parameter (its base part is one of the known bases). */
	public static boolean isValid(String parameter)
	{
		if (parameter == null || parameter.trim().length() == 0) {
			return false;
		}
		String p = parameter.trim();
		int dash = p.indexOf('-');
		return idOf(dash < 0 ? p : p.substring(0, dash)) >= 0;
	}

	/** The base parameter name of an id, or "" for an unknown id. */
	public static String getParamString(int parameterId)
	{
		if (parameterId < 0 || parameterId >= NAMES.length) {
			return "";
		}
		return NAMES[parameterId];
	}

	public static String[] getAvailableParameters()
	{
		return NAMES.clone();
	}

	/** The units of a parameter id in a unit system (1 English, 2 SI), or null for an unknown id. */
	public static String getUnitsStringForSystem(int parameterId, int unitSystem)
	{
		if (parameterId < 0 || parameterId >= UNITS.length) {
			return null;
		}
		return UNITS[parameterId][unitSystem == 2 ? 1 : 0];
	}

	/** The SI units a parameter is stored in. */
	public static String getUnitsForParameter(Parameter parameter)
	{
		return getUnitsStringForSystem(parameter.getParameterId(), 2);
	}
}
