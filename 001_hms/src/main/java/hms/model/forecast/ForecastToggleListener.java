package hms.model.forecast;

import hms.model.ModelComponent;
import hms.model.ModelListener;

/**
 * Forwards sync changes of one model component to the alternative as that component's compute
 * flag.
 */
class ForecastToggleListener extends ModelListener {
  private ForecastAlternative alternative;

  public ForecastToggleListener(ModelComponent component, ForecastAlternative alternative) {
    super(component);
    this.alternative = alternative;
  }

  @Override
  public void detach() {
    super.detach();
    alternative = null;
  }

  @Override
  public void onSyncChanged(boolean synced) {
    // The flag passed on is the inverse of synced: a synced component sends false, an unsynced one
    // sends true.
    if (synced) {
      alternative.setComputeDirty(component.getName(), false);
    } else {
      alternative.setComputeDirty(component.getName(), true);
    }
  }

}
