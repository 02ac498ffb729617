package hec.geometry;

import rma.util.RMAIO;

/**
 * Steps through the tic values of an axis, from the first multiple of the interval at or below
 * the axis minimum to its maximum.
 */
public class TickIterator
{
	protected Axis parentAxis;
	protected double interval;
	protected double currentValue;
	protected double minValue;
	protected double maxValue;
	protected double divisor = 1;
	protected int precision;

	public TickIterator(Axis axis, double interval)
	{
		parentAxis = axis;
		this.interval = interval;
		reset();
	}

	/** An iterator of a number of tics over the axis range. */
	public TickIterator(Axis axis, int count)
	{
		parentAxis = axis;
		interval = count > 0 ? (axis.getActMax() - axis.getActMin()) / count : axis.getMajorTic();
		reset();
	}

	public void reset()
	{
		if (parentAxis == null) {
			return;
		}
		minValue = parentAxis.getActMin();
		maxValue = parentAxis.getActMax();
		divisor = parentAxis.getThousScale();
		precision = parentAxis.getSigFig();
		currentValue = (Math.ceil(minValue / interval) - 1) * interval;
	}

	public void setInterval(double interval)
	{
		this.interval = interval;
		reset();
	}

	/** Moves to the next tic. @return false past the axis maximum */
	public boolean next()
	{
		currentValue += interval;
		return currentValue <= maxValue;
	}

	public double getValue()
	{
		return currentValue;
	}

	public int getLocalValue()
	{
		return parentAxis.w2l(getValue());
	}

	public String getValueString()
	{
		return RMAIO.setPrecision(currentValue / divisor, precision);
	}

	public String getValueStringLong()
	{
		return getValueString();
	}
}
