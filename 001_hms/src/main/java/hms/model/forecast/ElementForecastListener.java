/*
 * Forwards one basin node's events to its forecast alternative: change events to elementChanged,
 * enabled and modified flags to elementModified, and selection to elementModified followed by
 * selectionChanged.
 */
package hms.model.forecast;

import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinNode;

/**
*Signals the owning forecast alternative when an element changes.
**/
class ElementForecastListener extends BasinComponent {
  private ForecastAlternative forecast;
  
  public ElementForecastListener(BasinNode basin,
                                 ForecastAlternative forecast) {
    super(basin);
    this.forecast = forecast;
  }
  
  @Override
  public void dispose() {
    super.dispose();
    // Cleared after the base dispose; every handler dereferences it, so no event may follow.
    forecast = null;
  }

  @Override
  public void onBasinChange(BasinChangeEvent evt) {
    forecast.elementChanged((BasinNode) getElement(), evt);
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
