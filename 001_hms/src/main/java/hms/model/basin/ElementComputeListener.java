package hms.model.basin;

import hec.heclib.util.HecTime;

import hms.model.ElementComputeTarget;

/**
 *  ElementComputeListener is an observer of a BasinComputation
 *    that forwards the model progress to its target.
 */

public class ElementComputeListener
{
	BasinComputation basin;
	ElementComputeTarget
		progressSink;


	/**
	 *  Remove this listener from the observers.
	 */

	public void detach()
	{
		try
		{
			// A null basin means this listener was already detached. The sink is cleared either
			// way.
			basin.removeListener(this);
			basin = null;
		}

		catch (NullPointerException exception)
		{
			// already detached
		}

		progressSink = null;

		return;
	}


	/**
	 *  Notification of the beginning of the computation
	 */

	public void beginCompute(HecTime time)
	{
		// After detach() the sink is null, so notifications are ignored.
		if (progressSink != null)
		{
			progressSink.beginElementCompute(time.dateAndTime(4));
		}

		return;
	}


	/**
	 *  Notification of the end of the computation
	 */

	public void endCompute(HecTime time)
	{
		if (progressSink != null)
		{
			progressSink.endElementCompute(time.dateAndTime(4));
		}

		return;
	}


}
