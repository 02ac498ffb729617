package hms.model.forecast;

import hms.model.ModelComponent;
import hms.model.ModelListener;

/**
 * Forwards sync changes of one model component to the alternative under the blending listener's
 * name.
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
      alternative.onPairChanged(BlendingListener.getName(), false);
    } else {
      alternative.onPairChanged(BlendingListener.getName(), true);
    }
  }

}
