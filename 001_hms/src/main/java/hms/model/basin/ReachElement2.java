/*
 * Wraps a ReachComponent as a basin component and receives its change notifications. Every setter
 * and every on* hook here has an empty body. The notification methods forward routing, loss and
 * sediment changes to those hooks, so nothing happens unless a subclass overrides them.
 */
package hms.model.basin;

import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.gainloss.LossMethodBase;
import hms.model.basin.routing.RoutingSegment;
import hms.model.basin.sediment.SedimentRouter;

public class ReachElement2 extends BasinComponent {
  
  public ReachElement2(ReachComponent component) {
    super(component);
  }
  
  public void setRouting( RoutingSegment routing ){
    
  };
	
  public void setLossMethod( LossMethodBase loss ) {
    
  }	
	
	public void setSedimentRouter( SedimentRouter router ){
	  
	}
	
	public void resetSedimentRouter( SedimentRouter router ) {
	  
	}
	
	public void removeSedimentRouter( SedimentRouter router ){
	  
	}

	public void setIgnore( boolean ignore ){
	  
	}
	
	public void setActive( boolean value ) {
	  
	}

	public void onRoutingChanged(RoutingSegment routing) {}

	public void onGainLossChanged(LossMethodBase loss) {}

	public void onRouteMethodChanged(RouteMethod method) {}

	public void onChannelLossChanged(ChannelLossMethod method) {}

	public void onLossChanged(LossMethodBase loss) {}

	public void onSedimentUpdate(SedimentRouter router) {}

	/** The reach calls these when a part changes; each is passed to the hooks above. */
	public void routingChanged(RoutingSegment routing) {
		onRoutingChanged(routing);
	}

	/**
	 * A channel loss change reaches two hooks, the gain/loss hook first and then the loss hook.
	 */
	public void channelLossChanged(LossMethodBase loss) {
		onGainLossChanged(loss);
		onLossChanged(loss);
	}

	public void sedimentChanged(SedimentRouter router) {
		// Changes, creations and removals of a sediment router all reach the same hook, so an
		// override cannot tell them apart.
		onSedimentUpdate(router);
	}

	public void sedimentCreated(SedimentRouter router) {
		onSedimentUpdate(router);
	}

	public void sedimentRemoved(SedimentRouter router) {
		onSedimentUpdate(router);
	}

	/** Whether the reach routes sediment changed. */
	public void routeSedimentChanged(boolean routeSediment) {
		// Forwarded to the inherited onSedimentAdjustedChanged hook.
		onSedimentAdjustedChanged(routeSediment);
	}
}
