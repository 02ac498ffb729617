package hec.heclib.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A growable array of HecDouble values; element(i) hands out the element itself, so callers
 * may set it in place. Elements added by a resize are undefined.
 */
public class HecDoubleArray implements Serializable
{
	private List _elements = new ArrayList();
	private int _precision = -1;

	public HecDoubleArray()
	{
	}

	public HecDoubleArray(int size)
	{
		setSize(size);
	}

	public HecDoubleArray(double[] values)
	{
		set(values);
	}

	public HecDoubleArray(HecDoubleArray values)
	{
		set(values);
	}

	public void set(HecDoubleArray values)
	{
		_elements = new ArrayList();
		for (int i = 0; i < values.numberElements(); i++) {
			_elements.add(new HecDouble(values.element(i)));
		}
		_precision = values._precision;
	}

	public void set(double[] values)
	{
		_elements = new ArrayList();
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				_elements.add(new HecDouble(values[i], _precision));
			}
		}
	}

	public void setArray(double[] values)
	{
		set(values);
	}

	/** Changes the size, keeping the elements that fit; new elements are undefined. */
	public void setSize(int size)
	{
		while (_elements.size() > size) {
			_elements.remove(_elements.size() - 1);
		}
		while (_elements.size() < size) {
			_elements.add(new HecDouble(Heclib.UNDEFINED_DOUBLE, _precision));
		}
	}

	public void resize(int size)
	{
		setSize(size);
	}

	/** Grows to size, putting the new (undefined) elements at an index and moving the rest up. */
	public void resize(int size, int insertAt)
	{
		int added = size - _elements.size();
		if (added <= 0 || insertAt < 0 || insertAt > _elements.size()) {
			setSize(size);
			return;
		}
		for (int i = 0; i < added; i++) {
			_elements.add(insertAt, new HecDouble(Heclib.UNDEFINED_DOUBLE, _precision));
		}
	}

	public int numberElements()
	{
		return _elements.size();
	}

	public int size()
	{
		return _elements.size();
	}

	/** The element itself (not a copy). */
	public HecDouble element(int index)
	{
		return (HecDouble)_elements.get(index);
	}

	public HecDouble value(int index)
	{
		return element(index);
	}

	public double get(int index)
	{
		return element(index).value();
	}

	/** Sets an element, growing the array when the index is past its end. */
	public void setElement(int index, double value)
	{
		if (index >= _elements.size()) {
			setSize(index + 1);
		}
		element(index).set(value);
	}

	public void set(int index, double value)
	{
		setElement(index, value);
	}

	public void set(int index, HecDouble value)
	{
		if (index >= _elements.size()) {
			setSize(index + 1);
		}
		element(index).set(value);
	}

	public void add(double value)
	{
		_elements.add(new HecDouble(value, _precision));
	}

	public void add(HecDouble value)
	{
		_elements.add(new HecDouble(value));
	}

	/** The values from one index to another, both included. */
	public double[] getDoubleArray(int from, int to)
	{
		double[] a = new double[Math.max(0, to - from + 1)];
		for (int i = 0; i < a.length; i++) {
			a[i] = element(from + i).value();
		}
		return a;
	}

	public double[] getDoubleArray()
	{
		double[] a = new double[_elements.size()];
		for (int i = 0; i < a.length; i++) {
			a[i] = element(i).value();
		}
		return a;
	}

	/** Sets the number of decimals shown, for the array and each element. */
	public void setPrecision(int precision)
	{
		_precision = precision;
		for (int i = 0; i < _elements.size(); i++) {
			element(i).setPrecision(precision);
		}
	}

	public int precision()
	{
		return _precision;
	}

	public int getPrecision()
	{
		return _precision;
	}

	/** The largest number of decimals the defined elements carry; also set as the precision. */
	public int estimatePrecision()
	{
		int best = -1;
		for (int i = 0; i < _elements.size(); i++) {
			HecDouble d = element(i);
			if (d.isDefined()) {
				int p = d.getPrecision();
				if (p < 0) {
					String s = String.valueOf(d.value());
					int dot = s.indexOf('.');
					p = s.indexOf('E') >= 0 || dot < 0 ? 0 : (s.endsWith(".0") ? 0 : s.length() - dot - 1);
				}
				best = Math.max(best, p);
			}
		}
		_precision = best;
		return best;
	}

	/** The index of the last defined element, -1 when there is none. */
	public int lastDefined()
	{
		for (int i = _elements.size() - 1; i >= 0; i--) {
			if (element(i).isDefined()) {
				return i;
			}
		}
		return -1;
	}

	public boolean isDefined()
	{
		return numberValidElements() > 0;
	}

	public int numberValidElements()
	{
		int n = 0;
		for (int i = 0; i < _elements.size(); i++) {
			if (element(i).isDefined()) {
				n++;
			}
		}
		return n;
	}

	public int numberMissingElements()
	{
		return _elements.size() - numberValidElements();
	}

	/** The sum of the defined elements. */
	public HecDouble sum()
	{
		double s = 0;
		for (int i = 0; i < _elements.size(); i++) {
			if (element(i).isDefined()) {
				s += element(i).value();
			}
		}
		return new HecDouble(s, _precision);
	}

	/** The largest defined element (undefined when there is none). */
	public HecDouble maximum()
	{
		double m = Heclib.UNDEFINED_DOUBLE;
		for (int i = 0; i < _elements.size(); i++) {
			if (element(i).isDefined() && (!Heclib.isDefined(m) || element(i).value() > m)) {
				m = element(i).value();
			}
		}
		return new HecDouble(m, _precision);
	}

	public HecDouble minimum()
	{
		double m = Heclib.UNDEFINED_DOUBLE;
		for (int i = 0; i < _elements.size(); i++) {
			if (element(i).isDefined() && (!Heclib.isDefined(m) || element(i).value() < m)) {
				m = element(i).value();
			}
		}
		return new HecDouble(m, _precision);
	}

	/** The defined element largest in size, sign kept. */
	public HecDouble absoluteMaximum()
	{
		double m = Heclib.UNDEFINED_DOUBLE;
		for (int i = 0; i < _elements.size(); i++) {
			double v = element(i).value();
			if (element(i).isDefined() && (!Heclib.isDefined(m) || Math.abs(v) > Math.abs(m))) {
				m = v;
			}
		}
		return new HecDouble(m, _precision);
	}

	public HecDouble absoluteMinimum()
	{
		double m = Heclib.UNDEFINED_DOUBLE;
		for (int i = 0; i < _elements.size(); i++) {
			double v = element(i).value();
			if (element(i).isDefined() && (!Heclib.isDefined(m) || Math.abs(v) < Math.abs(m))) {
				m = v;
			}
		}
		return new HecDouble(m, _precision);
	}

	/**
	 * Where a value falls in ascending elements: the index of the element equal to it, or else
	 * of the last element below it (the first above it when below is false); -1 before the first.
	 */
	public int index(HecDouble value, boolean below)
	{
		double v = value.value();
		int last = -1;
		for (int i = 0; i < _elements.size(); i++) {
			HecDouble d = element(i);
			if (!d.isDefined()) {
				continue;
			}
			if (d.value() == v) {
				return i;
			}
			if (d.value() < v) {
				last = i;
			}
			else {
				return below ? last : i;
			}
		}
		return below ? last : -1;
	}

	public void clear()
	{
		_elements = new ArrayList();
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < _elements.size(); i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(element(i).toString());
		}
		return sb.toString();
	}
}
