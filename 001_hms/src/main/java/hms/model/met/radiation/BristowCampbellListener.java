package hms.model.met.radiation;

import hms.model.Parameter;

/**
 * Observer of a Bristow-Campbell calculator: every handler is empty, so a subclass overrides
 * only the changes it follows.
 */
public class BristowCampbellListener
{
	protected BristowCampbellRadiation2 model;

	public BristowCampbellListener(BristowCampbellRadiation2 model)
	{
		this.model = model;
		model.addObserver(this);
	}

	/** Stops receiving changes; a second call does nothing. */
	public void detach()
	{
		if (model != null)
		{
			model.removeObserver(this);
			model = null;
		}
	}

	public void onAirTemperatureChanged(String gageName) { }

	public void onClearSkyChanged(Parameter parameter) { }

	public void onTemperatureRangeChanged(Parameter parameter) { }

	public void onDataChanged() { }
}
