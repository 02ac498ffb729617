package hms.model.met.freqhypstorm;

import hec.heclib.util.HecTime;

/**
 * Observer for gridded precipitation changes are sent
 * to.
 */
public class PrecipListener2 extends MetListener2
{
	/**
	 * Constructor.
	 * @param owner The changed object.
	 */
	public PrecipListener2(GriddedPrecip2 owner)
	{
		// Subclasses override only the events they need; every callback here does nothing.
		super(owner);
	}

	/**
	 * Called by method when a computation time step begins.
	 * @param timeStamp The time stamp for the start time
	 */
	public void onStart(HecTime timeStamp)
	{
	}

	/**
	 * Called by method when a computation time step ends.
	 * @param timeStamp The time stamp for the end time
	 */
	public void onEnd(HecTime timeStamp)
	{
	}

	/**
	 * Called by method when the grid name changed.
	 * @param name The name of the new grid to read.
	 */
	public void onGridName(String name)
	{
	}

	/**
	 * Called by method when the grid timeShift parameter changed.
	 * @param timeShift The time shift minutes.
	 */
	public void onShiftChanged(int timeShift)
	{
	}
}
