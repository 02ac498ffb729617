/*
 * Relays events of one source element to a forecast alternative: basin change events reach
 * elementChanged, parameter, enabled and modified changes reach elementModified, and a selection
 * change calls elementModified and then selectionChanged.
 */
package hms.model.forecast;

import hms.ParameterValue;
import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinNode;
import hms.model.basin.DefaultMethodListener;
import hms.model.basin.Source;

class ParameterForecastListener extends DefaultMethodListener {
  private ForecastAlternative forecast;
  
  public ParameterForecastListener(Source source,
      ForecastAlternative forecast) {
    super(source);
    this.forecast = forecast;
  }

  @Override
  public void dispose() {
    super.dispose();
    // After dispose the forecast reference is null, so events must no longer be delivered.
    forecast = null;
  }
  
  @Override
  public void onBasinChange(BasinChangeEvent evt) {
    forecast.elementChanged((BasinNode) getElement(),evt);
  }
  
  /**
   * Any parameter edit marks the element modified, whichever parameter it was.
   */
  public void onParameterChange(ParameterValue pval) {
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
