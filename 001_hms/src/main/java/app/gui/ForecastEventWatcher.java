package app.gui;

import hms.model.forecast.ForecastAlternative;
import hms.model.forecast.ForecastObserver;

/**
 * Watches for events in the current forecast alternative.
 */
class ForecastEventWatcher extends ForecastObserver {
  final MainFrame owner;

  private MainFrame frame;

  /**
   * Creates new alternative observer.
   * 
   * @param target alternative
   */
  public ForecastEventWatcher(MainFrame owner, MainFrame frame,
      ForecastAlternative target) {
    super(target);
    this.owner = owner;
    this.frame = frame;
  }

  @Override
  public void detach() {
    super.detach();
    // After release the frame is null, and later events fall into the swallowed exception.
    frame = null;
  }

  @Override
  public void onPairChanged(String event, String id) {
    try {
      // Any null reference during the refresh, from the cleared frame or elsewhere, is ignored.
      frame.refreshForecast();
    } catch (NullPointerException npe) {
    }
  }
}
