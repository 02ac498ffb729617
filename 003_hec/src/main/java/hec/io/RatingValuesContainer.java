package hec.io;

import java.io.Serializable;

/**
 * One side of a rating (measured or rated values, or shift or offset breakpoints), with how
 * values between, below and above them are treated.
 */
public class RatingValuesContainer implements Serializable, Cloneable
{
	public double[] values;
	public int interpolateBehavior;
	public int underflowBehavior;
	public double underflowValue;
	public int overflowBehavior;
	public double overflowValue;

	public RatingValuesContainer()
	{
	}

	public Object clone()
	{
		RatingValuesContainer copy = new RatingValuesContainer();
		copy.values = values == null ? null : values.clone();
		copy.interpolateBehavior = interpolateBehavior;
		copy.underflowBehavior = underflowBehavior;
		copy.underflowValue = underflowValue;
		copy.overflowBehavior = overflowBehavior;
		copy.overflowValue = overflowValue;
		return copy;
	}
}
