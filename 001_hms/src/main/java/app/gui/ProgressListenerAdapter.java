package app.gui;

import hms.model.project.OptimizerConfig;
import hms.model.project.ProgressObserver;

/**
 * Forecast progress listener provided by {@link ForecastProgressDialog}.
 * 
 */
class ProgressListenerAdapter extends ProgressObserver {
  /**
   * Dialog to be notified.
   */
  protected ForecastProgressDialog dialog;

  /**
   * Creates event adapter for run progress.
   * 
   * @param config progress notifier
   * @param dialog dialog
   */
  public ProgressListenerAdapter(OptimizerConfig config, ForecastProgressDialog dialog) {
    super(config);
    this.dialog = dialog;
  }

  @Override
  public void detach() {
    super.detach();
    // After release, callbacks hit a null dialog and are silently ignored.
    dialog = null;
  }

  /**
   * Display progress.
   * 
   * @param percent completion
   */
  @Override
  public void firstStagePercent(int percent) {
    try {
      dialog.updateProgress(percent);
    } catch (NullPointerException npe) {
    }
  }

  /**
   * Updates the progress dialog when the forecast is completed or terminated.
   * 
   * @param hasSucceeded status - {@code true} if the run succeeded, and {@code false} if it
   *          did not
   */
  @Override
  public void firstStageFinished(boolean hasSucceeded) {
    try {
      if (!hasSucceeded) {
        // A failure posts both tasks; the failed task runs first and sets the flag the done task
        // reads.
        dialog.showFailure();
      }

      dialog.showCompletion();
    } catch (NullPointerException npe) {
    }
  }
}
