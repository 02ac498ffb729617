package hec.gfx2d;

import hec.map.WorldPt;

import rma.util.RMAConst;

/**
 * Seasonal table data: the x (time) and y values read from table columns as the step data reads
 * them, drawn as one line for each run of valid values, with the data point nearest a place for
 * the tool tip.
 */
public class SimpleJTableSeasonalData extends SimpleJTableStepData
{
	public SimpleJTableSeasonalData()
	{
		super();
		name = "Simple Table Seasonal Data";
	}

	/**
	 * Finds the valid data point nearest a point: the one closest in x, and of those the one
	 * closest in y.
	 * @return the point (e the x value, n the y value), or null when there is none
	 */
	public WorldPt getNearestDataPt(WorldPt pt)
	{
		if (pt == null || xdata == null || ydata == null)
		{
			return null;
		}
		int rows = Math.min(_rows, Math.min(xdata.length, ydata.length));
		int nearest = -1;
		double bestX = Double.MAX_VALUE;
		double bestY = Double.MAX_VALUE;
		for (int i = 0; i < rows; i++)
		{
			if (!RMAConst.isValidValue(xdata[i]) || !RMAConst.isValidValue(ydata[i]) || ydata[i] == UNDEF_DBL)
			{
				continue;
			}
			double dx = Math.abs(xdata[i] - pt.e);
			double dy = Math.abs(ydata[i] - pt.n);
			if (dx < bestX || (dx == bestX && dy < bestY))
			{
				nearest = i;
				bestX = dx;
				bestY = dy;
			}
		}
		if (nearest < 0)
		{
			return null;
		}
		return new WorldPt(xdata[nearest], ydata[nearest]);
	}
}
