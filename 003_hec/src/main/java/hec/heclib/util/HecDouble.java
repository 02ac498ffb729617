package hec.heclib.util;

import java.io.Serializable;

/**
 * A double that may be undefined and that carries the number of decimal places it is shown
 * with (a precision of -1 shows it in full).
 */
public class HecDouble implements Serializable, Comparable
{
	public static final double UNDEFINED = Heclib.UNDEFINED_DOUBLE;

	private double _value = UNDEFINED;
	private int _precision = -1;

	public HecDouble()
	{
	}

	public HecDouble(double value)
	{
		_value = value;
	}

	public HecDouble(double value, int precision)
	{
		_value = value;
		_precision = precision;
	}

	public HecDouble(HecDouble value)
	{
		set(value);
	}

	public HecDouble(String value)
	{
		set(value);
	}

	public void set(double value)
	{
		_value = value;
	}

	public void set(HecDouble value)
	{
		if (value == null) {
			setUndefined();
			return;
		}
		_value = value._value;
		_precision = value._precision;
	}

	/**
	 * Reads the value from text; the precision becomes the number of decimals written.
	 * @return 0 when read; -1 (and an undefined value) for text that is no number
	 */
	public int set(String text)
	{
		if (text == null || text.trim().length() == 0) {
			setUndefined();
			return -1;
		}
		String s = text.trim().replace(",", "");
		try {
			_value = Double.parseDouble(s);
		}
		catch (NumberFormatException e) {
			setUndefined();
			return -1;
		}
		int dot = s.indexOf('.');
		int exp = Math.max(s.indexOf('e'), s.indexOf('E'));
		_precision = dot < 0 || exp >= 0 ? (exp >= 0 ? -1 : 0) : s.length() - dot - 1;
		return 0;
	}

	public void set(double value, int precision)
	{
		_value = value;
		_precision = precision;
	}

	public void setValue(double value)
	{
		_value = value;
	}

	public void setUndefined()
	{
		_value = UNDEFINED;
	}

	public double value()
	{
		return _value;
	}

	public double getValue()
	{
		return _value;
	}

	public boolean isDefined()
	{
		return Heclib.isDefined(_value);
	}

	public boolean isValid()
	{
		return isDefined() && !Double.isNaN(_value) && !Double.isInfinite(_value);
	}

	public void setPrecision(int precision)
	{
		_precision = precision;
	}

	public int getPrecision()
	{
		return _precision;
	}

	public int precision()
	{
		return _precision;
	}

	/** The value with the given number of decimals (-1 for all); empty when undefined. */
	public String toString(int precision)
	{
		if (!isDefined()) {
			return "";
		}
		if (precision < 0) {
			if (_value == Math.rint(_value) && Math.abs(_value) < 1e15) {
				return String.valueOf((long)_value);
			}
			return String.valueOf(_value);
		}
		return java.math.BigDecimal.valueOf(_value).setScale(precision, java.math.RoundingMode.HALF_UP).toPlainString();
	}

	public String toString()
	{
		return toString(_precision);
	}

	public String string()
	{
		return toString();
	}

	/** The value as text with the separators of a locale's symbols. */
	public String string(boolean grouping, java.text.DecimalFormatSymbols symbols)
	{
		String text = string(grouping);
		if (symbols == null) {
			return text;
		}
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			sb.append(c == ',' ? symbols.getGroupingSeparator() : c == '.' ? symbols.getDecimalSeparator() : c);
		}
		return sb.toString();
	}

	/** The value as text, with thousands separators when asked. */
	public String string(boolean grouping)
	{
		String text = toString();
		if (!grouping || !isDefined()) {
			return text;
		}
		int dot = text.indexOf('.');
		String whole = dot < 0 ? text : text.substring(0, dot);
		String rest = dot < 0 ? "" : text.substring(dot);
		boolean negative = whole.startsWith("-");
		StringBuilder sb = new StringBuilder(negative ? whole.substring(1) : whole);
		for (int i = sb.length() - 3; i > 0; i -= 3) {
			sb.insert(i, ',');
		}
		return (negative ? "-" : "") + sb + rest;
	}

	public boolean precisionSet()
	{
		return _precision >= 0;
	}

	/** Shows the value with this many significant digits (sets the decimals to match). */
	public void setSignificantDigits(int digits)
	{
		if (!isDefined() || _value == 0) {
			_precision = Math.max(0, digits - 1);
			return;
		}
		int magnitude = (int)Math.floor(Math.log10(Math.abs(_value))) + 1;
		_precision = Math.max(0, digits - magnitude);
	}

	/** The arithmetic keeps an undefined value undefined. */
	public void add(double v) { if (isDefined()) _value += v; }
	public void add(HecDouble v) { if (v.isDefined()) add(v.value()); else setUndefined(); }
	public void subtract(double v) { if (isDefined()) _value -= v; }
	public void subtract(HecDouble v) { if (v.isDefined()) subtract(v.value()); else setUndefined(); }
	public void multiply(double v) { if (isDefined()) _value *= v; }
	public void multiply(HecDouble v) { if (v.isDefined()) multiply(v.value()); else setUndefined(); }
	public void divide(double v) { if (isDefined()) _value /= v; }
	public void divide(HecDouble v) { if (v.isDefined()) divide(v.value()); else setUndefined(); }

	public boolean lessThan(HecDouble v) { return _value < v._value; }
	public boolean lessThanEqual(HecDouble v) { return _value <= v._value; }
	public boolean greaterThan(HecDouble v) { return _value > v._value; }
	public boolean greaterThanEqual(HecDouble v) { return _value >= v._value; }

	public boolean equals(Object o)
	{
		return o instanceof HecDouble && ((HecDouble)o)._value == _value;
	}

	public int hashCode()
	{
		return Double.hashCode(_value);
	}

	public int compareTo(Object o)
	{
		return Double.compare(_value, ((HecDouble)o)._value);
	}
}
