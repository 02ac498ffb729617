package hms.model.met.snow;

import hms.ParameterValue;

/**
 * The meteorology a snow sample reads at the start of each interval: the current value of each
 * input, metric.
 */
public interface MeteoInput
{
	/** Precipitation over the interval, mm. */
	ParameterValue getPrecipitation();

	/** Dew point, degrees C. */
	ParameterValue getDewPoint();

	/** Relative humidity, percent. */
	ParameterValue getHumidity();

	/** Incoming shortwave radiation, W/m2. */
	ParameterValue getShortwaveRadiation();

	/** Incoming longwave radiation, W/m2. */
	ParameterValue getLongwaveRadiation();

	/** Air pressure, kPa. */
	ParameterValue getAtmosphericPressure();
}
