package hms.model;

import hec.heclib.util.HecDouble;

import hms.ParameterValue;

/**
 * One parameter of a computation method: its type and its value with limits, precision and units.
 */
public class ModelParameter implements BaseflowFactory
{
	private ParameterType type;
	private ParameterValue value;
	private int index;
	private int count;
	private boolean integer;

	public ModelParameter(ParameterType type, ParameterValue value)
	{
		this.type = type;
		this.value = value == null ? new ParameterValue() : value;
	}

	/** A parameter of the type whose values are whole numbers when integer is set (counts, minutes). */
	public ModelParameter(ParameterType type, ParameterValue value, boolean integer)
	{
		this(type, value);
		this.integer = integer;
	}

	/** A parameter of the type with an empty value. */
	public ModelParameter(ParameterType type)
	{
		this(type, null);
	}

	/** A copy with its own value. */
	public ModelParameter(ModelParameter rhs)
	{
		this(rhs.type, new ParameterValue(rhs.value));
		index = rhs.index;
		count = rhs.count;
		integer = rhs.integer;
	}

	/**
	 * An instance's own copy of a template, holding the template's values. The callers' second
	 * argument (their precision, unit system, index, step or count) sizes nothing: a value grows
	 * when a caller selects an index (setIndex).
	 */
	public ModelParameter(ModelParameter template, int count)
	{
		this(template);
	}

	public ParameterType getType()
	{
		return type;
	}

	public ParameterType getParameterType()
	{
		return type;
	}

	public void setType(ParameterType type)
	{
		this.type = type;
	}

	public ComputationMethod getMethod()
	{
		return type.method();
	}

	public String getName()
	{
		return type.internalName();
	}

	public String getInternalName()
	{
		return type.internalName();
	}

	public String getDisplayString(boolean qualified)
	{
		return type.getDisplayString(qualified);
	}

	public ParameterValue getValue()
	{
		return value;
	}

	public void setValue(ParameterValue value)
	{
		this.value = value;
	}

	/** The type, which describes the parameter. */
	public ParameterType getDescriptor()
	{
		return type;
	}

	public ComputationMethod getMethodType()
	{
		return type.method();
	}

	/**
	 * The parameter's key: its name, or, qualified, the name its method shows it under (the
	 * optimizer offers and finds a trial's parameters by it).
	 */
	public String getKey(boolean qualified)
	{
		return qualified ? type.getDisplayString(true) : type.internalName();
	}

	public String describe(boolean qualified)
	{
		return type.getDisplayString(qualified);
	}

	/** The value with its limits, precision and units. */
	public ParameterValue getFormat()
	{
		return value;
	}

	public ParameterValue getParameterValue()
	{
		return value;
	}

	public void setFormat(ParameterValue value)
	{
		this.value = value;
	}

	/** Sets the number and its precision; returns the value's status (0 when set). */
	public int formatValue(HecDouble newValue)
	{
		double v = newValue.value();
		return value.setValue(integer && newValue.isDefined() ? Math.rint(v) : v, newValue.precision());
	}

	public int setHecValue(HecDouble newValue)
	{
		return formatValue(newValue);
	}

	/** Sets the value from its text; false when the text holds no valid value. */
	public boolean setValueFromString(String text)
	{
		if (text == null || Double.isNaN(parseValue(text)))
			return false;
		if (integer)
			return value.setValue(Math.rint(parseValue(text)), 0) == 0;
		return value.setValue(text.trim(), precisionOf(text.trim())) == 0;
	}

	public boolean setFromString(String text)
	{
		return setValueFromString(text);
	}

	public boolean changeFromString(String text)
	{
		return setValueFromString(text);
	}

	public boolean parseText(String text)
	{
		return setValueFromString(text);
	}

	public void setDecimals(int decimals)
	{
		value.getValue().setPrecision(decimals);
	}

	public void setPrecision(int decimals)
	{
		setDecimals(decimals);
	}

	public void setUnitSystem(int system)
	{
		value.setUnitSystem(system);
	}

	public void setTimeStep(int minutes)
	{
		value.setTimeStep(minutes);
	}

	public void setInterval(int minutes)
	{
		value.setTimeStep(minutes);
	}

	/** Index of the parameter in its set (layer, cell, surface or parameter number). */
	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
		value.setIndex(index);
	}

	/** Numbers the parameter (its value keeps the number) without selecting a value. */
	public void setParameterIndex(int index)
	{
		this.index = index;
		value.setParameterIndex(index);
	}

	public void setNumber(int index)
	{
		setIndex(index);
	}

	public void setSurfaceNumber(int index)
	{
		setIndex(index);
	}

	public void setLayerIndex(int index)
	{
		setParameterIndex(index);
	}

	public int getLayerIndex()
	{
		return index;
	}

	public int getCellNumber()
	{
		return index;
	}

	/** Number of values the parameter holds (one per interval or layer). */
	public int getCount()
	{
		return count;
	}

	public void setValueCount(int count)
	{
		this.count = count;
	}

	public void setNumberOfValues(int count)
	{
		this.count = count;
	}

	public void setOwner(Object owner)
	{
		value.setOwner(owner);
	}

	/** Writes "     Name: value", as the method readers read it back. */
	public void writeValue(java.io.PrintWriter out)
	{
		if (value.getValue().isDefined())
			out.println("     " + type.internalName() + ": " + value.getValue().toString());
	}

	public void write(java.io.PrintWriter out)
	{
		writeValue(out);
	}

	public void writeTo(java.io.PrintWriter out)
	{
		writeValue(out);
	}

	/** Writes the defined value; returns the number of lines written. */
	public int print(java.io.PrintWriter out)
	{
		writeValue(out);
		return value.getValue().isDefined() ? 1 : 0;
	}

	/** The value as the computations read it. */
	public HecDouble getHecDouble()
	{
		return value.getHecDouble();
	}

	/** The value read as a factor. */
	public double getFactor()
	{
		return value.getFactor();
	}

	/** The units of the value in its unit system. */
	public String getUnits()
	{
		return value.getUnits();
	}

	public String getUnitsText()
	{
		return value.getUnits();
	}

	/** The parameter's value with its limits, precision and units. */
	public ParameterValue getParameter()
	{
		return value;
	}

	public void writeDetails(java.io.PrintWriter out)
	{
		printDetails(out);
	}

	public void printDetails(java.io.PrintWriter out)
	{
		writeValue(out);
	}

	/** A parameter of undefined type holding the number in the text (undefined when there is none). */
	public static ModelParameter parse(String text)
	{
		ParameterValue v = new ParameterValue();
		if (text != null && text.trim().length() > 0)
			v.setValue(text.trim(), precisionOf(text.trim()));
		return new ModelParameter(UndefinedParameter.UNDEFINED, v);
	}

	/** The number in the text with the precision written, as the method readers set it. */
	public static HecDouble parseDouble(String text)
	{
		return parseHecDouble(text);
	}

	public static ModelParameter parseParameter(String text)
	{
		return parse(text);
	}

	public static ModelParameter fromString(String text)
	{
		return parse(text);
	}

	/** The number in the text; NaN when there is none. */
	public static double parseValue(String text)
	{
		try
		{
			return Double.parseDouble(text.trim().replace(",", ""));
		} catch (RuntimeException e)
		{
			return Double.NaN;
		}
	}

	/** The number in the text as a HecDouble with the precision written; undefined when there is none. */
	public static HecDouble parseHecDouble(String text)
	{
		HecDouble d = new HecDouble();
		if (text != null)
			d.set(text.trim());
		return d;
	}

	/** Number of digits after the decimal point in the text. */
	private static int precisionOf(String text)
	{
		int dot = text.indexOf('.');
		if (dot < 0)
			return 0;
		int e = text.toLowerCase().indexOf('e');
		return (e > dot ? e : text.length()) - dot - 1;
	}

	@Override
	public String toString()
	{
		return value.toString();
	}
}
