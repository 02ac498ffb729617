package hms.model.met.snow;

import hms.model.basin.Function;

/**
 * Used by LapseCalculator to generate a number
 * for a certain elevation.
*/
class LapseRateFunction implements Function
{
	/**
	 * Until the setters are called, the elevation and rate are 0.0 and the parameter is null.
	 */
	final LapseCalculator owner;
	private double referenceElevation, lapseRate;
	private SnowParameter parameter;

	LapseRateFunction(LapseCalculator owner)
	{
		this.owner = owner;
	}

	/**
	 * @return the value the owner computes for the given elevation.
	*/
	@Override
	public double apply(double elevation)
	{
		// The owner does the computing; this object only carries the fixed arguments for each
		// elevation.
		return owner.computeLapseRate(
			referenceElevation, elevation, lapseRate, parameter);
	}

	void setParameter(SnowParameter parameter)
	{
		this.parameter = parameter;
	}

	void setReferenceElevation(double referenceElevation)
	{
		this.referenceElevation = referenceElevation;
	}

	void setLapseRate(double lapseRate)
	{
		this.lapseRate = lapseRate;
	}

}
