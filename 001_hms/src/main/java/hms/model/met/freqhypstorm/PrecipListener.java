/*
 * Base listener whose empty callbacks GagePrecip invokes after its storm depth or gage name
 * changes.
 */
package hms.model.met.freqhypstorm;

import hms.ParameterValue;

/**
 * Listener for a precipitation element.
 */

public class PrecipListener extends GrainSize
{
	public PrecipListener(GagePrecip precip)
	{
		super(precip);
	}

	public void onParamsChanged(ParameterValue params)
	{
	}

	public void onGageChanged(String gageName)
	{
	}
}
