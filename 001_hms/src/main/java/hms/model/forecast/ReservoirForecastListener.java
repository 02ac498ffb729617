/*
 * Relays events of one reservoir element to a forecast alternative. Connection events go to
 * connectionChanged with the event and basin events to elementChanged. Route changes and updates,
 * hydraulic component changes, reservoir changes and enabled or modified flags go to
 * elementModified. A selection change calls elementModified and then selectionChanged.
 */
package hms.model.forecast;

import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinNode;
import hms.model.basin.ConnectionEvent;
import hms.model.basin.ReservoirElementListener;
import hms.model.basin.BasinElement2;
import hms.model.basin.hydraulics.HydraulicComponent;
import hms.model.basin.reservoir.AbstractReservoirRoute;

class ReservoirForecastListener extends ReservoirElementListener {
  private ForecastAlternative forecast;
  
  /**
   * Takes a BasinElement2, but the callbacks cast getElement() to BasinNode, so the element passed
   * must be one.
   */
  public ReservoirForecastListener(BasinElement2 reservoir,
                                   ForecastAlternative gforecast) {
    super(reservoir);
    this.forecast = gforecast;
  }
  
  @Override
  public void dispose() {
    super.dispose();
    // The forecast is null after dispose, so callbacks must stop.
    forecast = null;
  }
  
  @Override
  public void onBasinChange(BasinChangeEvent evt) {
    forecast.elementChanged((BasinNode) getElement(), evt);
  }
  
  @Override
  public void onConnectionChange(ConnectionEvent evt) {
    forecast.connectionChanged((BasinNode) getElement(),evt);
  }
  
  @Override
  public void onRouteChange(AbstractReservoirRoute route) {
    // Route changes and route updates are reported alike, without inspecting the route.
    forecast.elementModified((BasinNode) getElement());
  }
  
  @Override
  public void onRouteUpdate(AbstractReservoirRoute route) {
    forecast.elementModified((BasinNode) getElement());
  }
  
  
  @Override
  public void onComponentChange(HydraulicComponent hydComp) {
    forecast.elementModified((BasinNode) getElement());
  }
  
  @Override
  public void onReservoirChange() {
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
}
