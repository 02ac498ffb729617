/*
 * Empty callbacks for spillway events such as gate, width and crest changes; a subclass overrides
 * only the ones it needs, and the constructor hands its spillway to HydraulicListener.
 */
package hms.model.basin.hydraulics;

import hms.ParameterValue;

public class SpillwayListener extends HydraulicListener
{
	 public SpillwayListener(AbstractSpillway target)
	 {
	 	super(target);
	 }

	public void onNumberGatesChanged(ParameterValue source)
	{
	}

	/**
	 * The gate that was added, replaced, removed or changed is passed to the matching callback.
	 */
	public void onGateAdded(SpillwayGate source)
	{
	}

	public void onGateReplaced(SpillwayGate source)
	{
	}

	public void onGateRemoved(SpillwayGate source)
	{
	}

	public void onWidthChanged(ParameterValue source)
	{
	}

	public void onGateChanged(SpillwayGate source)
	{
	}
	public void crestElevationChanged(ParameterValue elevation)
	{
	}

	public void crestLengthChanged(ParameterValue length)
	{
	}
}
