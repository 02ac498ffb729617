package hms.model;

import hec.heclib.util.HecDouble;

import hms.ParameterValue;

/**
 * One parameter of a computation method: its type and its value with limits, precision and units.
 */
public class ModelParameter
{
	private ParameterType type;
	private ParameterValue value;

	public ModelParameter(ParameterType type, ParameterValue value)
	{
		this.type = type;
		this.value = value == null ? new ParameterValue() : value;
	}

	/** A copy with its own value. */
	public ModelParameter(ModelParameter rhs)
	{
		this(rhs.type, new ParameterValue(rhs.value));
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

	/** A parameter of undefined type holding the number in the text (undefined when there is none). */
	public static ModelParameter parse(String text)
	{
		ParameterValue v = new ParameterValue();
		if (text != null && text.trim().length() > 0)
			v.setValue(text.trim(), precisionOf(text.trim()));
		return new ModelParameter(UndefinedParameter.UNDEFINED, v);
	}

	public static ModelParameter parseDouble(String text)
	{
		return parse(text);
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
