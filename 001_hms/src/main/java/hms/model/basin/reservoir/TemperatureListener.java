/*
 * Listener with empty default handlers for the three temperature-setting events that
 * SteadyStateVariableTrap sends to its listeners.
 */
package hms.model.basin.reservoir;

import hms.ParameterValue;

public class TemperatureListener extends SedimentListener
{
	public void onAverageTemperatureChanged(ParameterValue value)
	{
	}

	public void onUseGageChanged(boolean value)
	{
	}

	public void onGageNameChanged(String gageName)
	{
	}

	public TemperatureListener(SteadyStateVariableTrap method)
	{
		super(method);
	}
}
