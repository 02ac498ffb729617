package hms.model.basin;

import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.gainloss.LossMethodBase;
import hms.model.basin.routing.RoutingSegment;

/**
 * Listener attached to a reach, told of the reach's route and channel loss method changes by
 * kind; subclasses override the changes they need.
 */
public class ReachElementListener extends BasinComponent {

	public ReachElementListener(ReachComponent reach) {
		super(reach);
	}

	@Override
	public void routeMethodChanged(RouteMethod method) {
		onMethodChange(method);
	}

	@Override
	public void channelLossMethodChanged(ChannelLossMethod method) {
		onMethodChange(method);
	}

	public void onMethodChange(RouteMethod method) {}

	public void onMethodChange(ChannelLossMethod method) {}

	public void onComponentChange(RoutingSegment segment) {}

	public void onComponentChange(LossMethodBase loss) {}
}
