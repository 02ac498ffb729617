package hms.model.basin.sediment;

import hms.model.basin.routing.RoutingFlow;

/**
 * Linear reservoir routing: the reach holds a store of each grain class and releases the store
 * over the storage coefficient K (hours) each second; what is released deposits or erodes against
 * the capacity of the step, wholly.
 */
public class LinearReservoirSedimentRoute extends TransportRoute
{
	private static final String[] NAMES = { "Storage Coefficient (HR)" };
	private double[] storage = new double[0];

	public LinearReservoirSedimentRoute(RouteContext owner)
	{
		super(owner, SedimentRouteMethod.LINEAR_RESERVOIR, 2, NAMES);
	}

	/** The storage coefficient is positive. */
	@Override
	protected boolean accepts(int index, double value)
	{
		return value > 0.0;
	}

	@Override
	protected void start(int grades)
	{
		storage = new double[grades];
	}

	@Override
	protected double route(int grade, double load, double capacity, RoutingFlow flow, double seconds)
	{
		double out = release(storage, grade, load, getParameter(0) * 3600.0, seconds);
		return exchange(grade, out, capacity, 1.0, 1.0);
	}
}
