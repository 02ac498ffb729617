/*
 * Watches a component set. Clearing it, or any component change, makes the alternative clear its
 * components, call getComponents and announce the change; the type, index and location arguments
 * are ignored.
 */
package hms.model.forecast;

import hms.model.basin.ComponentSet;
import hms.model.basin.ComponentSetListenerAdapter;

class ForecastRunListener extends ComponentSetListenerAdapter {
  private ForecastAlternative alternative;

  public ForecastRunListener(ComponentSet componentSet, ForecastAlternative alternative) {
    super(componentSet);
    this.alternative = alternative;
  }

  @Override
  public void detach() {
    super.detach();
    alternative = null;
  }

  /**
   * A NullPointerException, such as one caused by the reference being nulled by detach, is
   * swallowed, and the event is dropped.
   */
  @Override
  public void onCleared() {
    try {
      alternative.clearComponents();
      alternative.getComponents();
      alternative.notifyComponentsChanged();
    } catch (NullPointerException ex) {
      return;
    }
  }

  @Override
  public void onComponentsChanged(int type, int index, int locidx) {
    try {
      alternative.clearComponents();
      alternative.getComponents();
      alternative.notifyComponentsChanged();
    } catch (NullPointerException ex) {
    }
  }

}
