package app.gui;

import hms.ErrorObserver;

/**
 * Listener for run error events used by {@link ForecastProgressDialog}.
 * 
 */
class ErrorObserverAdapter extends ErrorObserver {
  final ForecastProgressDialog owner;

  // listener needs to be discarded when simulation ends or dialog closes.
  private ForecastProgressDialog dialog;

  /**
   * Creates new error listener.
   * 
   * @param dialog presenting dialog
   */
  public ErrorObserverAdapter(ForecastProgressDialog owner,
      ForecastProgressDialog dialog) {
    super();
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public void releaseReferences() {
    super.releaseReferences();
    // After release, error events are dropped by the swallowed null exception.
    dialog = null;
  }

  /**
   * Notified when run fails.
   * 
   * @param error error message
   */
  @Override
  public void observeError(String error) {
    try {
      // Only marks the failure; completion still comes from the progress observer.
      dialog.showFailure();
    } catch (NullPointerException npe) {
    }
  }
}
