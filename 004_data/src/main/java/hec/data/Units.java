package hec.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Units of measure: their names and aliases, the unit system each belongs to (1 English, 2 SI)
 * and conversion between units of the same quantity.
 */
public class Units implements Serializable
{
	/** Upper-case name or alias -> unit name. */
	private static final Map<String, String> ALIASES = new HashMap<String, String>();
	/** Unit name -> {quantity, factor to the quantity's base unit, offset, unit system}. */
	private static final Map<String, double[]> UNITS = new HashMap<String, double[]>();
	private static final List<String> NAMES = new ArrayList<String>();

	static {
		unit("ft", 0, 0.3048, 1, "FEET", "FOOT");
		unit("in", 0, 0.0254, 1, "INCH", "INCHES");
		unit("mi", 0, 1609.344, 1, "MILE", "MILES");
		unit("m", 0, 1.0, 2, "METER", "METERS", "METRE", "METRES");
		unit("mm", 0, 0.001, 2, "MILLIMETER", "MILLIMETERS");
		unit("cm", 0, 0.01, 2, "CENTIMETER", "CENTIMETERS");
		unit("km", 0, 1000.0, 2, "KILOMETER", "KILOMETERS");
		unit("ft2", 1, 0.09290304, 1, "SQ FT");
		unit("acre", 1, 4046.8564224, 1, "ACRES");
		unit("mi2", 1, 2589988.110336, 1, "SQ MI");
		unit("m2", 1, 1.0, 2, "SQ M");
		unit("ha", 1, 10000.0, 2, "HECTARE", "HECTARES");
		unit("km2", 1, 1.0e6, 2, "SQ KM");
		unit("ft3", 2, 0.028316846592, 1, "CU FT");
		unit("ac-ft", 2, 1233.48183754752, 1, "ACRE-FT", "AF");
		unit("gal", 2, 0.003785411784, 1, "GALLON", "GALLONS");
		unit("m3", 2, 1.0, 2, "CU M");
		unit("1000 m3", 2, 1000.0, 2, "THOU M3");
		unit("cfs", 3, 0.028316846592, 1, "FT3/S", "CU FT/S");
		unit("kcfs", 3, 28.316846592, 1);
		unit("cms", 3, 1.0, 2, "M3/S", "CU M/S");
		unit("F", 4, 5.0 / 9.0, 1, "DEG F", "DEGF");
		unit("C", 4, 1.0, 2, "DEG C", "DEGC");
		unit("ft/s", 5, 0.3048, 1, "FPS");
		unit("mph", 5, 0.44704, 1, "MI/HR");
		unit("m/s", 5, 1.0, 2, "MPS");
		unit("kph", 5, 1.0 / 3.6, 2, "KM/HR");
		unit("in/hr", 6, 0.0254, 1, "IN/HOUR");
		unit("mm/hr", 6, 0.001, 2, "MM/HOUR");
		unit("%", 7, 1.0, 0, "PERCENT");
		unit("unit", 8, 1.0, 0, "UNITS");
		// Fahrenheit is offset from Celsius: C = (F - 32) * 5/9
		UNITS.get("F")[2] = -32.0 * 5.0 / 9.0;
	}

	private static void unit(String name, int quantity, double factor, int system, String... aliases)
	{
		UNITS.put(name, new double[] { quantity, factor, 0.0, system });
		NAMES.add(name);
		ALIASES.put(name.toUpperCase(), name);
		for (String alias : aliases) {
			ALIASES.put(alias, name);
		}
	}

	private String _units;

	public Units(String units)
	{
		String name = getUnitsForAlias(units);
		if (name == null) {
			throw new DataSetIllegalArgumentException("Unknown units: " + units);
		}
		_units = name;
	}

	public String toString()
	{
		return _units;
	}

	/** Sets the units by name or alias. */
	public void setUnits(String units)
	{
		setUnits(units, false);
	}

	/**
	 * Sets the units by name or alias; when mustConvert is set, only to units the present ones
	 * convert to.
	 * @throws DataSetIllegalArgumentException when the units are not known
	 * @throws UnitsConversionException when mustConvert is set and the units do not convert
	 */
	public void setUnits(String units, boolean mustConvert)
	{
		String name = getUnitsForAlias(units);
		if (name == null) {
			throw new DataSetIllegalArgumentException("Unknown units: " + units);
		}
		if (mustConvert && !canConvertBetweenUnits(_units, name)) {
			throw new UnitsConversionException("Cannot convert " + _units + " to " + name);
		}
		_units = name;
	}

	public boolean equals(Object o)
	{
		return o instanceof Units && _units.equals(((Units)o)._units);
	}

	public int hashCode()
	{
		return _units.hashCode();
	}

	/** The unit name a name or alias stands for (any case), or null when it is not known. */
	public static String getUnitsForAlias(String alias)
	{
		if (alias == null) {
			return null;
		}
		return ALIASES.get(alias.trim().toUpperCase());
	}

	/** The unit system of units (1 English, 2 SI), or 0 when they belong to neither. */
	public static int getUnitSystemForUnits(String units)
	{
		double[] u = lookup(units);
		return u == null ? 0 : (int)u[3];
	}

	public static String[] getAvailableUnits()
	{
		return NAMES.toArray(new String[NAMES.size()]);
	}

	public static boolean canConvertBetweenUnits(String fromUnits, String toUnits)
	{
		double[] from = lookup(fromUnits);
		double[] to = lookup(toUnits);
		return from != null && to != null && from[0] == to[0];
	}

	/** Converts one value between two units of the same quantity. */
	public static double convertUnits(double value, String fromUnits, String toUnits)
	{
		double[] from = lookup(fromUnits);
		double[] to = lookup(toUnits);
		if (from == null || to == null || from[0] != to[0]) {
			throw new UnitsConversionException("Cannot convert from " + fromUnits + " to " + toUnits);
		}
		if (from == to || value == Double.NEGATIVE_INFINITY || Double.isNaN(value)) {
			return value;
		}
		double base = value * from[1] + from[2];
		return (base - to[2]) / to[1];
	}

	/** Converts values in place between two units of the same quantity. */
	public static void convertUnits(double[] values, String fromUnits, String toUnits)
	{
		if (!canConvertBetweenUnits(fromUnits, toUnits)) {
			throw new UnitsConversionException("Cannot convert from " + fromUnits + " to " + toUnits);
		}
		for (int i = 0; i < values.length; i++) {
			values[i] = convertUnits(values[i], fromUnits, toUnits);
		}
	}

	/** Converts a value of a parameter between unit systems (1 English, 2 SI). */
	public static double convertUnits(double value, int parameterId, int fromSystem, int toSystem)
	{
		if (fromSystem == toSystem) {
			return value;
		}
		String from = Parameter.getUnitsStringForSystem(parameterId, fromSystem);
		String to = Parameter.getUnitsStringForSystem(parameterId, toSystem);
		if (from == null || to == null) {
			throw new UnitsConversionException("Unknown parameter id " + parameterId);
		}
		return convertUnits(value, from, to);
	}

	/** A new value holding the given one converted between two units; its unit system follows. */
	public static ParamDouble convertUnits(ParamDouble value, String fromUnits, String toUnits)
	{
		double v = convertUnits(value.getValue(), fromUnits, toUnits);
		int system = getUnitSystemForUnits(toUnits);
		return new ParamDouble(v, value.getParameterId(), system == 0 ? value.getUnitSystem() : system);
	}

	private static double[] lookup(String units)
	{
		String name = getUnitsForAlias(units);
		return name == null ? null : UNITS.get(name);
	}
}
