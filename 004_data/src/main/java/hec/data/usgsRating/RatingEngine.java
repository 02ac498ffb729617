/*
 * RatingEngine holds one rating: its location, times, serial number, parameter and unit names, and
 * its tables. It rates a measured value by piecewise-linear interpolation in those tables, and it
 * can reverse-rate a simple rating. The constructors check the table shapes, the unit converters
 * rewrite the tables and then the unit names, and the XML writer and reader round-trip the fields
 * through a flat element list. Unset times are held as Long.MIN_VALUE, and string times use one
 * UTC pattern shared by parseTime and formatTime.
 */
package hec.data.usgsRating;

import hec.data.Units;
import hec.data.UnitsConversionException;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The general rating: rated values from one measured parameter, or from two (a compound rating).
 * A simple rating's table is values[0] (measured) to values[1] (rated). A compound rating holds
 * the second parameter's breakpoints in values[0] and, for each, a table valueGrids[i] of
 * measured1 (valueGrids[i][0]) to rated (valueGrids[i][1]); between breakpoints the rated values
 * are interpolated linearly. A periodic rating rates a time at its place in its period; a
 * composite one holds labelled component ratings.
 */
public class RatingEngine implements Serializable
{
	static final long serialVersionUID = 1L;

	/**
	 * Day, abbreviated month, four-digit year, then 24-hour hours and minutes. The formatters
	 * below are built with the default locale, so month abbreviations follow that locale. Times
	 * are always parsed and formatted in UTC.
	 */
	private static final String TIME_PATTERN = "ddMMMyyyy HHmm";

	protected String location = "";
	/**
	 * Long.MIN_VALUE means no effective time. getRatedValue then skips its before-effective-time
	 * check, and formatTime renders it as an empty string.
	 */
	protected long effectiveTime = Long.MIN_VALUE;
	/**
	 * Long.MIN_VALUE means not activated, which is what hasActivatedTime tests and
	 * unsetActivatedTime restores.
	 */
	protected long activatedTime = Long.MIN_VALUE;
	/**
	 * Null means unset. getSerialNumber reports 0 in that case, so isSerialNumberSet is the only
	 * way to tell an unset number from a real zero.
	 */
	protected Integer serialNumber;
	protected String comment = "";
	protected String measured1ParameterName = "";
	protected String measured1UnitsName = "";
	/**
	 * Only read when valueGrids is non-null; a simple rating leaves these null, and XML output
	 * then omits them.
	 */
	protected String measured2ParameterName;
	protected String measured2UnitsName;
	/**
	 * Non-null marks the rating as compound. Entry i pairs a measured1 table [0] with a rated
	 * table [1] for breakpoint i held in values[0].
	 */
	protected RatingValues[][] valueGrids;
	/**
	 * For a simple rating, [0] holds the measured values and [1] the rated values, index for
	 * index. For a compound rating, [0] holds the second parameter's breakpoints in ascending
	 * order.
	 */
	protected RatingValues[] values;
	protected String ratedParameterName = "";
	protected String ratedUnitsName = "";
	protected String optionName;
	/**
	 * Non-null makes the rating periodic, which here only exempts it from the effective-time check
	 * in getRatedValue.
	 */
	protected RatingPeriod period;
	protected RatingComponent[] components;
	/**
	 * Replaced by the version attribute when the rating is read from XML; the copy constructor
	 * carries it over.
	 */
	protected String version = "NULLVERSION";

	public RatingEngine()
	{
	}

	public RatingEngine(String location, long effectiveTime, long activatedTime, Integer serialNumber, String comment,
						String measured1ParameterName, String measured1UnitsName, RatingValues valueGrids[][],
						String measured2ParameterName, String measured2UnitsName,
						RatingValues values[], String ratedParameterName, String ratedUnitsName,
						String optionName, RatingPeriod period, RatingComponent ratingComponents[])
		throws RatingException
	{
		// A compound rating needs exactly one grid per breakpoint. For example, breakpoints {0,
		// 10} need a valueGrids of length 2.
		if (valueGrids != null && (values == null || values.length == 0 || values[0].length() != valueGrids.length)) {
			throw new RatingException("A compound rating needs one table for each value of " + measured2ParameterName);
		}
		// A simple rating that has no components needs at least a measured and a rated table of
		// equal length. Composite ratings may come without tables.
		if (valueGrids == null && ratingComponents == null && (values == null || values.length < 2 || values[0].length() != values[1].length())) {
			throw new RatingException("A rating needs measured and rated values of one length");
		}
		this.location = location;
		this.effectiveTime = effectiveTime;
		this.activatedTime = activatedTime;
		this.serialNumber = serialNumber;
		this.comment = comment;
		this.measured1ParameterName = measured1ParameterName;
		this.measured1UnitsName = measured1UnitsName;
		this.valueGrids = valueGrids;
		this.measured2ParameterName = measured2ParameterName;
		this.measured2UnitsName = measured2UnitsName;
		this.values = values;
		this.ratedParameterName = ratedParameterName;
		this.ratedUnitsName = ratedUnitsName;
		this.optionName = optionName;
		this.period = period;
		this.components = ratingComponents;
	}

	public RatingEngine(String location, String effectiveTime, String activatedTime, Integer serialNumber, String comment,
						String measured1ParameterName, String measured1UnitsName, RatingValues valueGrids[][],
						String measured2ParameterName, String measured2UnitsName,
						RatingValues values[], String ratedParameterName, String ratedUnitsName,
						String optionName, RatingPeriod period, RatingComponent ratingComponents[])
		throws RatingException
	{
		// A null activated time means unset. A null or unparsable effective time fails in
		// parseTime with a RatingException before the main constructor runs.
		this(location, parseTime(effectiveTime), activatedTime == null ? Long.MIN_VALUE : parseTime(activatedTime), serialNumber, comment,
			 measured1ParameterName, measured1UnitsName, valueGrids, measured2ParameterName, measured2UnitsName,
			 values, ratedParameterName, ratedUnitsName, optionName, period, ratingComponents);
	}

	public RatingEngine(RatingEngine other) throws RatingException
	{
		location = other.getLocation();
		effectiveTime = other.getEffectiveTimeLong();
		activatedTime = other.getActivatedTimeLong();
		// Goes through isSerialNumberSet so an unset number stays null instead of becoming 0.
		serialNumber = other.isSerialNumberSet() ? Integer.valueOf(other.getSerialNumber()) : null;
		comment = other.getComment();
		measured1ParameterName = other.getMeasured1ParameterName();
		measured1UnitsName = other.getMeasured1UnitsName();
		measured2ParameterName = other.getMeasured2ParameterName();
		measured2UnitsName = other.getMeasured2UnitsName();
		ratedParameterName = other.getRatedParameterName();
		ratedUnitsName = other.getRatedUnitsName();
		optionName = other.getOptionName();
		// The period is shared rather than copied; its fields are final, so sharing it cannot leak
		// changes.
		period = other.period;
		// Array clone is shallow, so the copy gets its own array but shares the RatingComponent
		// objects. Setting an alias through either engine is seen by both.
		components = other.components == null ? null : other.components.clone();
		version = other.getVersion();
		if (other.values != null) {
			values = new RatingValues[other.values.length];
			// Each table is replaced by its own clone, so converting units on the copy rewrites
			// those clones rather than the other engine's arrays.
			for (int i = 0; i < values.length; ++i) values[i] = (RatingValues)other.values[i].clone();
		}
		if (other.valueGrids != null) {
			valueGrids = new RatingValues[other.valueGrids.length][];
			for (int i = 0; i < valueGrids.length; ++i) {
				valueGrids[i] = new RatingValues[other.valueGrids[i].length];
				for (int j = 0; j < valueGrids[i].length; ++j) valueGrids[i][j] = (RatingValues)other.valueGrids[i][j].clone();
			}
		}
	}

	/** The version of the stored form this rating was read from. */
	public String getVersion()
	{
		return version;
	}

	static long parseTime(String time) throws RatingException
	{
		// A new formatter is built on every call, so no formatter state is shared between calls or
		// threads.
		SimpleDateFormat format = new SimpleDateFormat(TIME_PATTERN);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return format.parse(time).getTime();
		}
		catch (ParseException | NullPointerException e) {
			throw new RatingException("Invalid time \"" + time + "\"; expected " + TIME_PATTERN);
		}
	}

	static String formatTime(long time)
	{
		// Mirrors the unset marker, so an unset time prints as an empty string instead of a
		// far-past date.
		if (time == Long.MIN_VALUE) return "";
		SimpleDateFormat format = new SimpleDateFormat(TIME_PATTERN);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new java.util.Date(time));
	}

	public boolean isComposite()
	{
		// An empty components array counts as not composite.
		return components != null && components.length > 0;
	}

	public boolean isPeriodic()
	{
		return period != null;
	}

	public boolean isCompound()
	{
		return valueGrids != null;
	}

	public boolean isSerialNumberSet()
	{
		return serialNumber != null;
	}

	public String getLocation()
	{
		return location;
	}

	public void setLocation(String location) throws RatingException
	{
		this.location = location;
	}

	public long getEffectiveTimeLong()
	{
		return effectiveTime;
	}

	public String getEffectiveTimeString()
	{
		return formatTime(getEffectiveTimeLong());
	}

	public void setEffectiveTime(long effectiveTime)
	{
		this.effectiveTime = effectiveTime;
	}

	public void setEffectiveTime(GregorianCalendar effectiveTime)
	{
		setEffectiveTime(effectiveTime.getTimeInMillis());
	}

	public void setEffectiveTime(String effectiveTime) throws RatingException
	{
		setEffectiveTime(parseTime(effectiveTime));
	}

	public boolean hasActivatedTime()
	{
		return getActivatedTimeLong() != Long.MIN_VALUE;
	}

	public long getActivatedTimeLong()
	{
		return activatedTime;
	}

	public String getActivatedTimeString()
	{
		return formatTime(getActivatedTimeLong());
	}

	public void setActivatedTime(long activatedTime)
	{
		this.activatedTime = activatedTime;
	}

	public void setActivatedTime(GregorianCalendar activatedTime)
	{
		setActivatedTime(activatedTime.getTimeInMillis());
	}

	public void setActivatedTime(String activatedTime) throws RatingException
	{
		setActivatedTime(parseTime(activatedTime));
	}

	public void unsetActivatedTime()
	{
		setActivatedTime(Long.MIN_VALUE);
	}

	public int getSerialNumber()
	{
		// Returns 0 when unset; callers needing to distinguish should check isSerialNumberSet
		// first.
		return serialNumber == null ? 0 : serialNumber.intValue();
	}

	public void setSerialNumber(int serialNumber)
	{
		this.serialNumber = Integer.valueOf(serialNumber);
	}

	public String getComment()
	{
		return comment;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}

	/** The units, measured ones then rated, separated by semicolons. */
	public String getUnits()
	{
		// For example, a compound rating gives "ft;ft;cfs", with measured2 units in the middle,
		// and a simple one gives "ft;cfs".
		String units = getMeasured1UnitsName();
		if (isCompound()) units += ";" + getMeasured2UnitsName();
		return units + ";" + getRatedUnitsName();
	}

	public String getMeasured1ParameterName()
	{
		return measured1ParameterName;
	}

	public void setMeasured1ParameterName(String name) throws RatingException
	{
		measured1ParameterName = name;
	}

	public String getMeasured1UnitsName()
	{
		return measured1UnitsName;
	}

	public void setMeasured1UnitsName(String units) throws RatingException
	{
		measured1UnitsName = units;
	}

	public String getMeasured2ParameterName()
	{
		return measured2ParameterName;
	}

	public void setMeasured2ParameterName(String name) throws RatingException
	{
		measured2ParameterName = name;
	}

	public String getMeasured2UnitsName()
	{
		return measured2UnitsName;
	}

	public void setMeasured2UnitsName(String units) throws RatingException
	{
		measured2UnitsName = units;
	}

	public String getRatedParameterName()
	{
		return ratedParameterName;
	}

	public void setRatedParameterName(String name) throws RatingException
	{
		ratedParameterName = name;
	}

	public String getRatedUnitsName()
	{
		return ratedUnitsName;
	}

	public void setRatedUnitsName(String units) throws RatingException
	{
		ratedUnitsName = units;
	}

	public String getOptionName()
	{
		return optionName;
	}

	public void setOptionName(String optionName) throws RatingException
	{
		this.optionName = optionName;
	}

	private static void convert(RatingValues rv, String from, String to) throws RatingException
	{
		// The array is handed to Units.convertUnits and then stored back. If conversion throws,
		// neither the values nor the units name of rv are updated.
		double[] v = rv.getValues();
		try {
			Units.convertUnits(v, from, to);
		}
		catch (UnitsConversionException e) {
			throw new RatingException(e.getMessage());
		}
		rv.setValues(v);
		rv.setUnitsName(to);
	}

	/** The table holding the measured1 (axis 0) or rated (axis 1) values of each curve. */
	private List<RatingValues> axis(int axis)
	{
		List<RatingValues> list = new ArrayList<RatingValues>();
		if (isCompound()) {
			// For a compound rating the breakpoint table values[0] is not on either axis, so
			// measured1 and rated conversions leave the breakpoints alone.
			for (RatingValues[] grid : valueGrids) list.add(grid[axis]);
		}
		else if (values != null && values.length > axis) list.add(values[axis]);
		return list;
	}

	public void convertMeasured1Units(String toUnitsName) throws RatingException
	{
		// Every measured1 table is converted from the current units name, and the name is changed
		// only after the loop finishes. If a conversion fails partway, tables already converted
		// keep their new values while the name stays old.
		for (RatingValues rv : axis(0)) convert(rv, getMeasured1UnitsName(), toUnitsName);
		setMeasured1UnitsName(toUnitsName);
	}

	public void convertMeasured2Units(String toUnitsName) throws RatingException
	{
		if (!isCompound()) throw new RatingException("The rating has no second measured parameter");
		// The second parameter's values are the breakpoints in values[0], so only that one table
		// changes.
		convert(values[0], getMeasured2UnitsName(), toUnitsName);
		setMeasured2UnitsName(toUnitsName);
	}

	public void convertRatedUnits(String toUnitsName) throws RatingException
	{
		for (RatingValues rv : axis(1)) convert(rv, getRatedUnitsName(), toUnitsName);
		setRatedUnitsName(toUnitsName);
	}

	/**
	 * Converts to a system of units: "EN" (or "English") or "SI" (or "Metric").
	 * @throws RatingException If the name is neither.
	 */
	public void convertUnits(String unitsName) throws RatingException
	{
		if ("EN".equalsIgnoreCase(unitsName) || "English".equalsIgnoreCase(unitsName)) convertToEnglishUnits();
		else if ("SI".equalsIgnoreCase(unitsName) || "Metric".equalsIgnoreCase(unitsName)) convertToSIUnits();
		else throw new RatingException("Unknown unit system " + unitsName);
	}

	public void convertToSIUnits() throws RatingException
	{
		convertToSystem(2);
	}

	public void convertToEnglishUnits() throws RatingException
	{
		convertToSystem(1);
	}

	private void convertToSystem(int system) throws RatingException
	{
		// All target units are looked up before any table is converted, so an unsupported unit
		// throws from unitsIn while the rating is still untouched.
		String m1 = unitsIn(getMeasured1UnitsName(), system);
		String r = unitsIn(getRatedUnitsName(), system);
		String m2 = isCompound() ? unitsIn(getMeasured2UnitsName(), system) : null;
		if (m1 != null) convertMeasured1Units(m1);
		if (m2 != null) convertMeasured2Units(m2);
		if (r != null) convertRatedUnits(r);
	}

	/** The unit of the system for the same quantity, null if already in it. */
	private static String unitsIn(String units, int system) throws RatingException
	{
		// A null result means the units already belong to the target system, and the caller skips
		// that conversion.
		if (Units.getUnitSystemForUnits(units) == system) return null;
		for (String candidate : Units.getAvailableUnits()) {
			// The first available unit of the system that can take these units is chosen, so the
			// choice depends on the order Units.getAvailableUnits returns.
			if (Units.getUnitSystemForUnits(candidate) == system && Units.canConvertBetweenUnits(units, candidate)) return candidate;
		}
		throw new RatingException("No units of that system for " + units);
	}

	public int getComponentCount()
	{
		return components == null ? 0 : components.length;
	}

	public String getComponentLabel(int componentIndex) throws RatingException
	{
		if (componentIndex < 0 || componentIndex >= getComponentCount()) throw new RatingException("No component " + componentIndex);
		return components[componentIndex].getLabel();
	}

	public RatingComponent[] getComponents()
	{
		return components;
	}

	public RatingComponent getComponent(String componentLabel) throws RatingException
	{
		for (int i = 0; i < getComponentCount(); ++i) {
			// Matches either the label or the alias, and the first component that matches wins.
			if (components[i].getLabel().equals(componentLabel) || componentLabel.equals(components[i].getAlias())) return components[i];
		}
		throw new RatingException("No component " + componentLabel);
	}

	public String getComponentLabelAlias(String componentLabel) throws RatingException
	{
		return getComponent(componentLabel).getAlias();
	}

	public String[][] getComponentLabelAliases() throws RatingException
	{
		String[][] aliases = new String[getComponentCount()][];
		// Each row is {label, alias}; the alias is null where none was set.
		for (int i = 0; i < aliases.length; ++i) aliases[i] = new String[]{components[i].getLabel(), components[i].getAlias()};
		return aliases;
	}

	public void setComponentLabelAlias(String componentLabel, String componentAlias) throws RatingException
	{
		getComponent(componentLabel).setAlias(componentAlias);
	}

	/**
	 * Rates measured values at a time.
	 * @throws RatingException If the rating has no tables or a value is outside them.
	 */
	public double getRatedValue(double measured1, double measured2, long time) throws RatingException
	{
		// The check runs only when both times are set and the rating is not periodic. A time
		// before the effective time is refused, and an equal time passes.
		if (time != Long.MIN_VALUE && getEffectiveTimeLong() != Long.MIN_VALUE && time < getEffectiveTimeLong() && !isPeriodic()) {
			throw new RatingException("Time is before the rating's effective time");
		}
		if (!isCompound()) {
			if (values == null || values.length < 2) throw new RatingException("Rating has no table");
			return interpolate(values[0].getValues(), values[1].getValues(), measured1);
		}
		double[] breakpoints = values[0].getValues();
		int n = breakpoints.length;
		// Values outside the breakpoint range throw rather than extrapolate; a value equal to
		// either end is accepted.
		if (measured2 < breakpoints[0] || measured2 > breakpoints[n - 1]) throw new RatingException("Value " + measured2 + " is outside the rating");
		int i = 0;
		while (i < n - 2 && measured2 > breakpoints[i + 1]) ++i;
		double y1 = interpolate(valueGrids[i][0].getValues(), valueGrids[i][1].getValues(), measured1);
		// With a single breakpoint, measured2 has passed the range check only if it equals that
		// breakpoint. The loop has left i at 0, so grid 0 alone gives the answer.
		if (n == 1) return y1;
		double y2 = interpolate(valueGrids[i + 1][0].getValues(), valueGrids[i + 1][1].getValues(), measured1);
		// Both neighbouring grids are rated at measured1 and then blended linearly by measured2.
		// For example, breakpoints 0 and 10 with grid results 100 and 200 give 150 at measured2 =
		// 5.
		return RatingBehavior.interpolate(RatingBehavior.LINEAR, measured2, breakpoints[i], breakpoints[i + 1], y1, y2);
	}

	private static double interpolate(double[] xs, double[] ys, double x) throws RatingException
	{
		// A one-point table gives its single rated value for any x without a range check. Two or
		// more points require x within the first and last values.
		if (xs.length == 0) throw new RatingException("Rating has no values");
		if (xs.length == 1) return ys[0];
		if (x < xs[0] || x > xs[xs.length - 1]) throw new RatingException("Value " + x + " is outside the rating");
		int i = 0;
		while (i < xs.length - 2 && x > xs[i + 1]) ++i;
		return RatingBehavior.interpolate(RatingBehavior.LINEAR, x, xs[i], xs[i + 1], ys[i], ys[i + 1]);
	}

	public double getRatedValue(double measured1, double measured2, GregorianCalendar time) throws RatingException
	{
		return getRatedValue(measured1, measured2, time.getTimeInMillis());
	}

	public double getRatedValue(double measured1, double measured2, long time, String ratedUnits) throws RatingException
	{
		double value = getRatedValue(measured1, measured2, time);
		try {
			// Rated in the rating's own units first, then converted, so a unit failure reports as
			// a RatingException like a rating failure.
			return Units.convertUnits(value, getRatedUnitsName(), ratedUnits);
		}
		catch (UnitsConversionException e) {
			throw new RatingException(e.getMessage());
		}
	}

	public double getRatedValue(double measured1, double measured2, GregorianCalendar time, String ratedUnits) throws RatingException
	{
		return getRatedValue(measured1, measured2, time.getTimeInMillis(), ratedUnits);
	}

	/** Element 0 holds the rated values, element 1 a RatingException (or null) for each. */
	public Object[] getRatedValues(double measured1s[], double measured2, long times[]) throws RatingException
	{
		return getRatedValues(measured1s, measured2, times, getRatedUnitsName());
	}

	public Object[] getRatedValues(double measured1s[], double measured2, long times[], String ratedUnits) throws RatingException
	{
		// Only a length mismatch fails the whole call; one measured2 is applied to every element.
		if (times.length != measured1s.length) throw new RatingException("Values and times differ in number");
		double[] rated = new double[measured1s.length];
		RatingException[] errors = new RatingException[measured1s.length];
		for (int i = 0; i < rated.length; ++i) {
			try {
				rated[i] = getRatedValue(measured1s[i], measured2, times[i], ratedUnits);
			}
			catch (RatingException e) {
				// A failed element gets the undefined marker and its exception in the parallel
				// errors array, and the remaining elements are still rated.
				rated[i] = hec.lang.Const.UNDEFINED_DOUBLE;
				errors[i] = e;
			}
		}
		return new Object[]{rated, errors};
	}

	/**
	 * Reverse-rates a rated value of a simple rating.
	 * @throws RatingException If the rating is compound, its rated values do not increase, or the value is outside them.
	 */
	public double getMeasured1Value(double ratedValue) throws RatingException
	{
		if (isCompound() || values == null || values.length < 2) throw new RatingException("Only a simple rating can be reversed");
		double[] ys = values[1].getValues();
		for (int i = 1; i < ys.length; ++i) {
			// Rated values must rise strictly so that, with the axes swapped, they form an
			// ascending table for interpolate. Equal neighbours fail, and so does a NaN, because
			// the comparison is negated.
			if (!(ys[i] > ys[i - 1])) throw new RatingException("Rated values do not increase; the rating cannot be reversed");
		}
		// Swapping the axes reuses forward interpolation. With measured {1, 2, 4} and rated {10,
		// 20, 40}, a rated 30 gives 3.
		return interpolate(ys, values[0].getValues(), ratedValue);
	}

	public double getMeasured1Value(double ratedValue, String measured1Units) throws RatingException
	{
		try {
			// The measured value comes back in measured1 units and is then converted to the units
			// asked for.
			return Units.convertUnits(getMeasured1Value(ratedValue), getMeasured1UnitsName(), measured1Units);
		}
		catch (UnitsConversionException e) {
			throw new RatingException(e.getMessage());
		}
	}

	public Object[] getMeasured1Values(double ratedValues[]) throws RatingException
	{
		return getMeasured1Values(ratedValues, getMeasured1UnitsName());
	}

	public Object[] getMeasured1Values(double ratedValues[], String unitsName) throws RatingException
	{
		double[] measured = new double[ratedValues.length];
		RatingException[] errors = new RatingException[ratedValues.length];
		for (int i = 0; i < measured.length; ++i) {
			try {
				measured[i] = getMeasured1Value(ratedValues[i], unitsName);
			}
			catch (RatingException e) {
				// Same per-element error handling as getRatedValues: the undefined marker plus the
				// exception at the same index.
				measured[i] = hec.lang.Const.UNDEFINED_DOUBLE;
				errors[i] = e;
			}
		}
		return new Object[]{measured, errors};
	}

	public String getDefaultPathname()
	{
		String c = getMeasured1ParameterName() + (isCompound() ? "," + getMeasured2ParameterName() : "") + "-" + getRatedParameterName();
		// For example, location L, parameters Stage and Flow and no option give
		// "//L/Stage-Flow////". A compound rating joins its two measured parameters with a comma
		// before the dash.
		return "//" + getLocation() + "/" + c + "///" + (getOptionName() == null ? "" : getOptionName()) + "/";
	}

	public String toString()
	{
		return toString(0);
	}

	/** Level 0 names the rating; higher levels add its version, names and tables. */
	public String toString(int level)
	{
		String s = "RatingEngine " + getLocation() + " " + getDefaultPathname() + " effective " + getEffectiveTimeString();
		if (level < 1) return s;
		StringBuilder sb = new StringBuilder(s).append(" version ").append(getVersion()).append("\n");
		sb.append("\tMeasured 1 : ").append(getMeasured1ParameterName()).append(" (").append(getMeasured1UnitsName()).append(")\n");
		if (isCompound()) sb.append("\tMeasured 2 : ").append(getMeasured2ParameterName()).append(" (").append(getMeasured2UnitsName()).append(")\n");
		sb.append("\tRated      : ").append(getRatedParameterName()).append(" (").append(getRatedUnitsName()).append(")\n");
		if (values != null) sb.append(new RatingValuesArrayDescriptor(values, "values", "\t", 1).getString());
		if (valueGrids != null) sb.append(new RatingValues2DDescriptor(valueGrids, "valueGrids", "\t", 1).getString());
		return sb.toString();
	}

	public String toXMLString() throws RatingException
	{
		return toXMLString(0, "\t", 0);
	}

	public String toXMLString(int outputVersion) throws RatingException
	{
		return toXMLString(0, "\t", outputVersion);
	}

	/**
	 * Writes the rating as XML, which {@link #createRatingEngineFromXML(String)} reads back.
	 * @param indentLevel The initial indentation level.
	 * @param indent The string for each indentation level.
	 * @param outputVersion The output version (not used by this form).
	 */
	public String toXMLString(int indentLevel, String indent, int outputVersion) throws RatingException
	{
		String outerIndent = repeat(indent, indentLevel);
		String innerIndent = outerIndent + indent;
		// The version attribute is always written as NULLVERSION, whatever getVersion holds.
		StringBuilder sb = new StringBuilder(outerIndent).append("<ratingEngine version=\"NULLVERSION\">\n");
		element(sb, innerIndent, "location", getLocation());
		// Times are written as raw milliseconds, not in the text pattern, so the reader can parse
		// them with Long.parseLong. An unset time is written as the Long.MIN_VALUE number and read
		// back as the same marker.
		element(sb, innerIndent, "effectiveTime", String.valueOf(getEffectiveTimeLong()));
		element(sb, innerIndent, "activatedTime", String.valueOf(getActivatedTimeLong()));
		// Omitted when unset, so reading the XML back leaves the serial number null.
		if (isSerialNumberSet()) element(sb, innerIndent, "serialNumber", String.valueOf(getSerialNumber()));
		element(sb, innerIndent, "comment", getComment());
		element(sb, innerIndent, "measured1Parameter", getMeasured1ParameterName());
		element(sb, innerIndent, "measured1Units", getMeasured1UnitsName());
		element(sb, innerIndent, "measured2Parameter", getMeasured2ParameterName());
		element(sb, innerIndent, "measured2Units", getMeasured2UnitsName());
		element(sb, innerIndent, "ratedParameter", getRatedParameterName());
		element(sb, innerIndent, "ratedUnits", getRatedUnitsName());
		element(sb, innerIndent, "option", getOptionName());
		// Each table becomes its own "values" element in order, and the reader rebuilds values in
		// that same order.
		for (int i = 0; values != null && i < values.length; ++i) element(sb, innerIndent, "values", join(values[i].getValues()));
		for (int i = 0; valueGrids != null && i < valueGrids.length; ++i) {
			// Each grid is written as a measured element immediately followed by its rated
			// element; the reader relies on that order to pair them.
			element(sb, innerIndent, "gridMeasured", join(valueGrids[i][0].getValues()));
			element(sb, innerIndent, "gridRated", join(valueGrids[i][1].getValues()));
		}
		return sb.append(outerIndent).append("</ratingEngine>\n").toString();
	}

	private static String repeat(String s, int n)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; ++i) sb.append(s);
		return sb.toString();
	}

	private static String join(double[] v)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < v.length; ++i) sb.append(i == 0 ? "" : " ").append(v[i]);
		return sb.toString();
	}

	private static void element(StringBuilder sb, String indent, String tag, String text)
	{
		// Null fields produce no element, so the reader leaves those fields at the no-argument
		// constructor's defaults.
		if (text == null) return;
		sb.append(indent).append('<').append(tag).append('>')
			.append(text.replace("&", "&amp;").replace("<", "&lt;")).append("</").append(tag).append(">\n");
	}

	/** A parser factory for rating XML that reads no external entities or DTDs. */
	static DocumentBuilderFactory xmlFactory() throws javax.xml.parsers.ParserConfigurationException
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// External general and parameter entities, external DTD loading, XInclude and
		// entity-reference expansion are all turned off before the factory is returned.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);
		return factory;
	}

	/**
	 * Reads a rating written by {@link #toXMLString()} (under any element name).
	 * @throws RatingException If the XML cannot be read or is not a rating.
	 */
	public static RatingEngine createRatingEngineFromXML(String xmlString) throws RatingException
	{
		try {
			return createRatingEngineFromDOMNode(xmlFactory().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xmlString.getBytes(StandardCharsets.UTF_8))).getDocumentElement());
		}
		catch (RatingException e) {
			// Rating errors from the DOM reader pass through unchanged; any other failure, from
			// parser setup, XML syntax or otherwise, is wrapped with its message.
			throw e;
		}
		catch (Exception e) {
			throw new RatingException("Cannot read rating: " + e.getMessage());
		}
	}

	public static RatingEngine createRatingEngineFromDOMNode(Node node) throws RatingException
	{
		if (!(node instanceof Element)) throw new RatingException("A rating must be an element");
		Element e = (Element)node;
		// Built with the no-argument constructor, so the table-shape checks of the main
		// constructor do not run on XML input.
		RatingEngine engine = new RatingEngine();
		engine.version = e.hasAttribute("version") ? e.getAttribute("version") : "NULLVERSION";
		List<RatingValues> vals = new ArrayList<RatingValues>();
		List<RatingValues[]> grids = new ArrayList<RatingValues[]>();
		RatingValues gridMeasured = null;
		NodeList children = e.getChildNodes();
		try {
			for (int i = 0; i < children.getLength(); ++i) {
				// Text, comments and other non-element children between the fields are skipped.
				if (!(children.item(i) instanceof Element)) continue;
				Element c = (Element)children.item(i);
				String text = c.getTextContent();
				// Unknown tags are ignored, and a repeated scalar tag overwrites the earlier
				// value.
				switch (c.getTagName()) {
				case "location": engine.location = text; break;
				case "effectiveTime": engine.effectiveTime = Long.parseLong(text.trim()); break;
				case "activatedTime": engine.activatedTime = Long.parseLong(text.trim()); break;
				case "serialNumber": engine.serialNumber = Integer.valueOf(text.trim()); break;
				case "comment": engine.comment = text; break;
				case "measured1Parameter": engine.measured1ParameterName = text; break;
				case "measured1Units": engine.measured1UnitsName = text; break;
				case "measured2Parameter": engine.measured2ParameterName = text; break;
				case "measured2Units": engine.measured2UnitsName = text; break;
				case "ratedParameter": engine.ratedParameterName = text; break;
				case "ratedUnits": engine.ratedUnitsName = text; break;
				case "option": engine.optionName = text; break;
				case "values": vals.add(new RatingValues(split(text), null, null)); break;
				case "gridMeasured": gridMeasured = new RatingValues(split(text), null, null); break;
				// Each rated table is paired with the most recent measured table read before it.
				case "gridRated": grids.add(new RatingValues[]{gridMeasured, new RatingValues(split(text), null, null)}); break;
				default: break;
				}
			}
		}
		catch (NumberFormatException ex) {
			// Bad numbers in times, serial numbers or tables all surface here as one
			// RatingException.
			throw new RatingException("Invalid number in rating: " + ex.getMessage());
		}
		// With no tables of a kind, the field stays null, so isCompound is true only when at least
		// one grid was read.
		engine.values = vals.isEmpty() ? null : vals.toArray(new RatingValues[0]);
		engine.valueGrids = grids.isEmpty() ? null : grids.toArray(new RatingValues[0][]);
		return engine;
	}

	private static double[] split(String text)
	{
		String t = text.trim();
		// Blank or whitespace-only text yields an empty table rather than a parse error.
		if (t.isEmpty()) return new double[0];
		// Any run of whitespace separates numbers, matching the single spaces join writes.
		String[] parts = t.split("\\s+");
		double[] v = new double[parts.length];
		for (int i = 0; i < v.length; ++i) v[i] = Double.parseDouble(parts[i]);
		return v;
	}
}
