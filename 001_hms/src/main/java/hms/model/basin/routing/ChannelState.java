package hms.model.basin.routing;

/**
 * A route state read from a "Channel: Channel" record: a prismatic channel, its shape given by
 * bottom width and side slope.
 */
public class ChannelState extends PriShapeState {
	public ChannelState(RoutingSegment segment, RouteState state) {
		super(segment, state);
	}

	public ChannelState(RoutingSegment segment, ChannelState state) {
		super(segment, state);
	}

	@Override
	public RouteType getShapeType() { return RouteType.CHANNEL; }
}
