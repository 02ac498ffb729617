package hms.model.met.snow;

import hec.heclib.util.HecDouble;

import hms.ParameterValue;
import hms.model.BaseflowFactory;
import hms.model.ModelParameter;
import hms.model.met.MetSubbasin;
import hms.model.met.MeteorologyManager;

import java.util.List;

/**
 * The snow computation used when no snow method is selected.
 */
public class NoSnow extends SnowComputation
{
	/**
	 * Used when no snow method is chosen. Every operation is a no-op or returns an empty result.
	 */
	public NoSnow(MeteorologyManager pre)
	{
		super(pre);
	}

	/**
	 * Overloaded copy constructor -- creates an identical
	 * copy from the original.
	 *
	 * @param us The original item to copy.
	 */
	public NoSnow(NoSnow us, MeteorologyManager pre)
	{
		super(us, pre);
	}

	/**
	 * Indicates how our state variables are being stored.
	 *
	 * @return The type of computation active in this element.
	 */
	@Override
	public SnowMethod getMethod()
	{
		return SnowMethod.NONE;
	}


	@Override
	public void loadList(List report)
	{
		// Without a snow method there are no parameter records to read.
		return;
	}
	/**
	 * Creates an object representing the model-wide state for this type of results.
	 *
	 * @param ourSubbasin The subbasin associated with these results.
	 * @return An object representing the model-wide state.
	 */
	@Override
	public synchronized SnowElement createElement(MetSubbasin ourSubbasin)
	{
		return new NoneSnowElement(getUnitSystem(), ourSubbasin, this);
	}

	/**
	 * Creates a shallow copy of the results for use in location-specific
	 * states.
	 *
	 * @param snow The original state to copy.
	 * @param ourSubbasin The subbasin associated with these results.
	 * @return An object that represents the state for the subbasin.
	 */
	@Override
	public synchronized SnowElement copyElement(SnowElement snow, MetSubbasin ourSubbasin)
	{
		// The cast requires the original to be a NoneSnowElement. Any other element type throws
		// ClassCastException.
		return new NoneSnowElement((NoneSnowElement)snow, ourSubbasin, this);
	}

	/**
	 * @return Always false.
	 */
	@Override
	public boolean isReady()
	{
		// This is never ready, whatever state it is in.
		return false;
	}

	@Override
	public ParameterValue getParameterValue(ModelParameter desired)
	{
		// Returns a new empty value on each call, whatever parameter is requested.
		return new ParameterValue();
	}

	@Override
	public int setValue(ModelParameter desired, HecDouble result)
	{
		return 0;
	}

	/**
	 * Just drop it on the floor
	 * @return Always zero
	 */
	@Override
	public int setNamedValue(BaseflowFactory handler, String interval)
	{
		// The handler and interval are ignored, and success is reported so callers carry on.
		return 0;
	}
}
