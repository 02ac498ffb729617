/*
 * Route listener for straddle-stagger routing whose lag and span range callbacks take the new
 * value and ignore it.
 */
package hms.model.basin.routing;

import hms.ParameterValue;

public class StraddleStaggerComponent extends RouteListener {

  
  public StraddleStaggerComponent(RoutingSegment routing) {
    super(routing);
  }

  
  public void applyLagRange(ParameterValue pv) {
    
    //do nothing
  }
  
  public void applySpanRange(ParameterValue pv) {
    
    //do nothing
  }
  
  
}
