package hms.model.basin.sediment;

import hms.model.basin.ReachComponent;

/**
 * The owner of a sediment route: the reach whose sediment is routed and the grain classes used.
 */
public abstract class RouteContext {
	protected ReachComponent reach;

	protected RouteContext(ReachComponent reach) {
		this.reach = reach;
	}

	public ReachComponent getReach() {
		return reach;
	}

	/** Hydraulics of the reach at the step being routed. */
	public abstract hms.model.basin.routing.RoutingFlow getRoutingFlow();

	public abstract SedimentSettings getSettings();

	/** Water temperature (degrees C). */
	public double getTemperature() {
		return getSettings().getTemperature().value();
	}

	/** Bed shear stress (N/m2): rho g h S from the depth and slope of the routing flow. */
	public double getShearStress() {
		hms.model.basin.routing.RoutingFlow flow = getRoutingFlow();
		if (flow == null)
			return 0.0;
		return 1000.0 * 9.81 * flow.getDepth() * flow.getSlope();
	}

	/**
	 * Fall velocity (m/s) of a quartz grain of the given diameter (mm) in the reach's water, by the
	 * basin's fall velocity method (Report 12 when none is chosen).
	 */
	public double getFallVelocity(double diameter) {
		FallVelocityMethod method = reach == null ? null : reach.getFallVelocityMethod();
		double temperature = getTemperature();
		if (method == null || method == FallVelocityMethod.REPORT_12 || method == FallVelocityMethod.UNSPECIFIED)
			return sedlib.Util.a(diameter, temperature, GrainSize.QUARTZ_SPECIFIC_GRAVITY);
		return sedlib.Util.a(diameter, sedlib.Util.a(temperature), temperature, GrainSize.QUARTZ_SPECIFIC_GRAVITY,
				method == FallVelocityMethod.RUBEY, method == FallVelocityMethod.TOFFALETI,
				method == FallVelocityMethod.VAN_RIJN);
	}

	/** The grain classes of the computation. */
	public GradeScale getGradeScale() {
		return reach == null ? null : (GradeScale) reach.getSedimentContext();
	}
}
