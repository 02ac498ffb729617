package hms.model.basin.sediment;

import hms.model.basin.routing.RoutingFlow;

/**
 * SWAT routing: the load passes the reach within the step; the load above the capacity deposits,
 * and where the load falls short of the capacity the channel gives up the shortfall times its
 * erodibility factor and its cover factor (each between 0 and 1), from what the run laid on its
 * bed.
 */
public class SwatSedimentRoute extends TransportRoute
{
	private static final String[] NAMES = { "Channel Erodibility Factor", "Channel Cover Factor" };

	public SwatSedimentRoute(RouteContext owner)
	{
		super(owner, SedimentRouteMethod.SWAT, 3, NAMES);
	}

	@Override
	protected boolean accepts(int index, double value)
	{
		return value >= 0.0 && value <= 1.0;
	}

	@Override
	protected double route(int grade, double load, double capacity, RoutingFlow flow, double seconds)
	{
		return exchange(grade, load, capacity, 1.0, getParameter(0) * getParameter(1));
	}
}
