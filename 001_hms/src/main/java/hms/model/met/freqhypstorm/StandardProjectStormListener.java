/*
 * Base listener whose empty callbacks the standard project storm method invokes after its index
 * precipitation, storm size or SWD setting changes.
 */
package hms.model.met.freqhypstorm;

import hms.ParameterValue;

/**
 * Listener for the standard project storm method.
 */
public class StandardProjectStormListener extends MetListener2
{
	public StandardProjectStormListener(StandardProjectStormMethod parent)
	{
		super(parent);
	}

	public void onIndexChanged(ParameterValue value)
	{
	}

	public void onStormSizeChanged(ParameterValue value)
	{
	}

	public void onSwdChanged(boolean useSwd)
	{
	}
}
