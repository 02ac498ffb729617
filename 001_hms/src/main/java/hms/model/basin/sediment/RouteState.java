package hms.model.basin.sediment;

/**
 * Sediment flux (tonnes) of each grain class at one point of a reach for one time step.
 */
public class RouteState extends GradeValues {
	public RouteState(SedimentContext context) {
		super(context);
	}

	public RouteState(GradeValues values) {
		super(values);
	}

	public void copyFrom(RouteState other) {
		set(other);
	}

	public void reset() {
		clear();
	}
}
