package hms.model.basin.sediment;

import hms.model.basin.routing.RoutingFlow;

/**
 * Fischer dispersion routing: each grain class moves with the water and spreads by Fischer's
 * longitudinal dispersion coefficient D = 0.011 V^2 W^2 / (h u*), u* the shear velocity. The reach
 * is cut into N = V L / (2 D) mixed cells (at most 200), whose numerical dispersion is D, each
 * holding the water L / (N V) seconds; in each cell the load settles toward the capacity, or takes
 * up bed toward it, by the share 1 - e^(-w t / h) of the difference, w the class's fall velocity.
 * The method takes no parameters of its own: the channel of the reach's routing gives them.
 */
public class FischerSedimentRoute extends TransportRoute
{
	private static final int MAX_CELLS = 200;
	/** Mass of each class in each cell (tonnes). */
	private double[][] cells = new double[0][1];
	/** Seconds the water stays in a cell in this step; 0 when the reach does not flow. */
	private double cellSeconds;

	public FischerSedimentRoute(RouteContext owner)
	{
		super(owner, SedimentRouteMethod.FISCHER, 1, new String[0]);
	}

	@Override
	protected void start(int grades)
	{
		cells = new double[grades][1];
	}

	/** The cells of the step's flow; the classes' masses are spread over them as they lay. */
	@Override
	protected void startStep(RoutingFlow flow, double seconds)
	{
		double velocity = flow.getVelocity();
		double depth = flow.getDepth();
		cellSeconds = 0.0;
		if (velocity <= 0.0 || depth <= 0.0 || flow.getLength() <= 0.0)
			return;
		double shearVelocity = Math.sqrt(getOwner().getShearStress() / 1000.0);
		double dispersion = 0.011 * velocity * velocity * flow.getWidth() * flow.getWidth() / (depth * shearVelocity);
		int count = (int) Math.max(1, Math.min(MAX_CELLS, Math.round(velocity * flow.getLength() / (2.0 * dispersion))));
		cellSeconds = flow.getLength() / (count * velocity);
		for (int c = 0; c < cells.length; c++)
			if (cells[c].length != count)
				cells[c] = spread(cells[c], count);
	}

	/** The masses of cells spread evenly along the reach, laid into the given number of cells. */
	private static double[] spread(double[] old, int count)
	{
		double[] spread = new double[count];
		for (int j = 0; j < old.length; j++)
		{
			double from = (double) j / old.length;
			double to = (double) (j + 1) / old.length;
			for (int k = (int) (from * count); k < count && k < to * count; k++)
				spread[k] += old[j] * (Math.min(to, (k + 1.0) / count) - Math.max(from, (double) k / count)) / (to - from);
		}
		return spread;
	}

	@Override
	protected double route(int grade, double load, double capacity, RoutingFlow flow, double seconds)
	{
		double[] store = cells[grade];
		if (cellSeconds <= 0.0)
		{
			// Still water carries nothing out: its share is 1 and its capacity 0, so what comes in
			// and what the cells hold settles.
			for (int j = 0; j < store.length; j++)
			{
				load += store[j];
				store[j] = 0.0;
			}
			return exchange(grade, load, 0.0, 1.0, 1.0);
		}
		double settling = getOwner().getFallVelocity(((SedimentContext) getSizeScale()).getGrade(grade).getDiameter());
		double share = 1.0 - Math.exp(-settling * cellSeconds / flow.getDepth());
		double out = load;
		for (int j = 0; j < store.length; j++)
			out = exchange(grade, release(store, j, out, cellSeconds, seconds), capacity, share, share);
		return out;
	}
}
