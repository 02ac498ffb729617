/*
 * Receives the change callbacks of an OptimizerSettings, registering itself on construction; the
 * bodies are empty, so a subclass overrides only what it needs.
 */
package hms.model.project;

import hec.heclib.util.HecTime;

public class RunOptionsListener 
{
	private OptimizerSettings options;

	public RunOptionsListener(OptimizerSettings options) 
	{
		this.options = options;
		this.options.addListener(this);
	}

	public void detach()
	{
		// A second detach finds options null; the resulting NullPointerException is caught, so
		// repeated calls do nothing.
		try
		{
			options.removeListener(this);
			options = null;
		}
		catch(NullPointerException e)
		{}
	}

	public void beforeChange()
	{}
	
	public void ratioChanged(hms.ParameterValue ratio)
	{}
	
	public void ratioTypeChanged(Units type)
    {}

	public void flowRatioChanged(boolean useSubbasins, boolean useSources)
	{}

	public void startStateNameChanged(String name)
	{}

	public void saveStateNameChanged(String name)
	{}

	public void saveStateDescriptionChanged(String description)
	{}
	
	public void saveStateTimeChanged(HecTime time)
	{}

	public void saveStateAtEndChanged(boolean atEnd)
	{}
	
}
