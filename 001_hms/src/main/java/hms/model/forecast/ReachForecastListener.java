/*
 * Relays events of one reach to a forecast alternative. Basin change events go to elementChanged.
 * Routing segment and loss component changes, route and channel loss method changes, and enabled
 * or modified flags all go to elementModified. A selection change also calls selectionChanged
 * after that. Method changes are not passed on as a category, unlike in ComponentForecastListener.
 */
package hms.model.forecast;

import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinNode;
import hms.model.basin.ReachComponent;
import hms.model.basin.ReachElementListener;
import hms.model.basin.RouteMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.gainloss.LossMethodBase;
import hms.model.basin.routing.RoutingSegment;

class ReachForecastListener extends ReachElementListener {
  private ForecastAlternative forecast;
  
  public ReachForecastListener(ReachComponent reach,ForecastAlternative gforecast) {
    super(reach);
    this.forecast = gforecast;
  }
  
  @Override
  public void dispose() {
    super.dispose();
    // Cleared after the base dispose; later events would find no forecast.
    forecast = null;
  }
  
  @Override
  public void onBasinChange(BasinChangeEvent evt) {
    forecast.elementChanged((BasinNode) getElement(),evt);
  }

  @Override
  public void onComponentChange(RoutingSegment segment){
    forecast.elementModified((BasinNode) getElement());
  }
  
  @Override
  public void onComponentChange(LossMethodBase lm){
    forecast.elementModified((BasinNode) getElement());
  }
  
  @Override
  public void onSelectedChange(boolean selected) {
    forecast.elementModified((BasinNode) getElement());
    forecast.selectionChanged((BasinNode) getElement());
  }
  
  @Override
  public void onEnabledChange(boolean enabled) {
    forecast.elementModified((BasinNode) getElement());
  }
  
  @Override
  public void onModifiedChange(boolean modified) {
    forecast.elementModified((BasinNode) getElement());
  }

  /**
   * Routing and channel loss method changes only mark the element modified.
   */
  @Override
  public void onMethodChange(RouteMethod method) {
    forecast.elementModified((BasinNode) getElement());
  }

  @Override
  public void onMethodChange(ChannelLossMethod method) {
    forecast.elementModified((BasinNode) getElement());
  }

}
