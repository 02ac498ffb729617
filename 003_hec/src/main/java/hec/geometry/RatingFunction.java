package hec.geometry;

/**
 * A rating: the base values (such as stage) and the rated value (such as flow) at each of them.
 */
public class RatingFunction
{
	private final double[] _baseValues;
	private final double[] _ratedValues;

	public RatingFunction(double[] baseValues, double[] ratedValues)
	{
		_baseValues = baseValues;
		_ratedValues = ratedValues;
	}

	public double[] getBaseValues()
	{
		return _baseValues;
	}

	public double[] getRatedValues()
	{
		return _ratedValues;
	}
}
