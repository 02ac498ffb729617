package hms.model.basin.routing;

/**
 * A route state read from a "Channel: Model" record: a prismatic channel, its shape given by
 * bottom width and side slope.
 */
public class ModelState extends PriShapeState {
	public ModelState(RoutingSegment segment, RouteState state) {
		super(segment, state);
	}

	public ModelState(RoutingSegment segment, ModelState state) {
		super(segment, state);
	}

	@Override
	public RouteType getShapeType() { return RouteType.MODEL; }
}
