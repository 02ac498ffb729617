/*
 * Relays events of one diversion element to a forecast alternative. Connection events go to
 * connectionChanged and basin events to elementChanged. Diversion, method, enabled and modified
 * changes go to elementModified, and a selection change calls elementModified and then
 * selectionChanged.
 */
package hms.model.forecast;

import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinElementListener;
import hms.model.basin.BasinNode;
import hms.model.basin.ConnectionEvent;
import hms.model.basin.Diversion;
import hms.model.basin.diversion.DiversionMethod;

class DiversionForecastListener extends BasinElementListener {
  private ForecastAlternative forecast;
  
  public DiversionForecastListener(Diversion diversion,
      ForecastAlternative gforecast) {
    super(diversion);
    this.forecast = gforecast;
  }
  
  @Override
  public void dispose() {
    super.dispose();
    // After dispose the forecast is null, so the listener must receive no further events.
    forecast = null;
  }

  @Override
  public void onBasinChange(BasinChangeEvent evt) {
    forecast.elementChanged((BasinNode) getElement(), evt) ;
  }

  @Override
  public void onConnectionChange(ConnectionEvent evt) {
    // Connection changes are passed on with their event, whereas edits carry only the node.
    forecast.connectionChanged((BasinNode) getElement(), evt);
  }

  @Override
  public void onDiversionChanged(Diversion div) {
    forecast.elementModified((BasinNode) getElement());
  }

  @Override
  public void onMethodChange(DiversionMethod dm) {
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
