/*
 * Supplies the no-erosion choice for a subbasin: computeYields adds one zero-tonne GrainRecord for
 * each runoff window, so the yields list keeps one entry per event. It takes no parameters, so
 * validate and getComponentCount both return zero, and setGrains stores the list and returns its
 * size.
 */
package hms.model.basin.sediment;

import hms.model.basin.BasinModel;

import java.util.Iterator;
import java.util.List;

/**
 * No erosion: every runoff event of the subbasin carries no sediment.
 */
public class NoneErosion extends SedimentComponent
{
	private int timeStep;

	public NoneErosion(BasinModel basin)
	{
		super(basin);
	}

	public NoneErosion(NoneErosion orig, BasinModel basin)
	{
		super(orig, basin);
	}

	@Override
	public SedimentMethod getGradeScale()
	{
		return SedimentMethod.NONE;
	}

	@Override
	public void setTimeStep(int step)
	{
		timeStep = step;
	}

	@Override
	public int setGrains(List list)
	{
		grains = list;
		return list.size();
	}

	/** Nothing to adjust without erosion. */
	@Override
	public int setAdjusted(boolean flag)
	{
		return 0;
	}

	@Override
	public int getComponentCount()
	{
		return 0;
	}

	/** No parameter is needed. */
	@Override
	public int validate()
	{
		return 0;
	}

	@Override
	protected boolean computeYields(List windows, List yields)
	{
		// The window is consumed in the update clause and discarded, since only the count of
		// events matters; an empty list adds nothing.
		for (Iterator it = windows.iterator(); it.hasNext(); it.next())
			yields.add(new GrainRecord(0.0));
		return true;
	}
}
