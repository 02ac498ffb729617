package hms.model.met.snow;

/**
 * A snow parameter known at a reference elevation, which a LapseRateFunction carries to other
 * elevations by a lapse rate.
 */
class SnowParameter
{
	private final double value;

	SnowParameter(double value)
	{
		this.value = value;
	}

	/** The value at the reference elevation. */
	double getValue()
	{
		return value;
	}
}
