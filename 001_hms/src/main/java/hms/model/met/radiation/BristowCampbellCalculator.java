package hms.model.met.radiation;

import hec.heclib.util.HecTime;

/**
 * Short-wave radiation by the Bristow-Campbell method: the radiation reaching the top of
 * the atmosphere at a place and time, times an atmospheric transmittance that grows with
 * the daily air temperature range,
 * T = A (1 - exp(-B dT^2.4)).
 */
public class BristowCampbellCalculator
{
	/** The exponent on the temperature range. */
	private static final double RANGE_POWER = 2.4;

	private double clearSkyTransmittance;
	private double temperatureRangeExponent;
	private double latitude;
	private double longitude;

	public void setClearSkyTransmittance(double a)
	{
		clearSkyTransmittance = a;
	}

	public void setTemperatureRangeExponent(double b)
	{
		temperatureRangeExponent = b;
	}

	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}

	/** The atmospheric transmittance for a daily temperature range in deg C. */
	public double transmittance(double temperatureRange)
	{
		if (temperatureRange <= 0.0)
			return 0.0;
		return clearSkyTransmittance
			* (1.0 - Math.exp(-temperatureRangeExponent * Math.pow(temperatureRange, RANGE_POWER)));
	}

	/**
	 * Short-wave radiation (W/m2) at the given time for the given daily temperature range;
	 * zero with the sun at or below the horizon.
	 */
	public double radiationFromRange(HecTime time, double temperatureRange)
	{
		int day = time.dayOfYear();
		double hour = time.secondsSinceMidnight() / 3600.0;
		double zenith = SolarGeometry.solarZenithAngle(day, hour, latitude, longitude);
		if (zenith >= 90.0)
			return 0.0;
		return SolarGeometry.extraterrestrialIrradiance(day, zenith) * transmittance(temperatureRange);
	}
}
