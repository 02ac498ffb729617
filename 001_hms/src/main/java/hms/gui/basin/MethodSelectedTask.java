package hms.gui.basin;

import hms.model.ComputationMethod;

/**
 * A method with a zone configuration is used by the subbasins, so it gets its tab. The rows are read again.
 */
class MethodSelectedTask implements Runnable {
  final CombinedForecastDialog dialog;
  private final ComputationMethod method;

  MethodSelectedTask(CombinedForecastDialog dialog, ComputationMethod method) {
    this.dialog = dialog;
    this.method = method;
  }

  @Override
  public void run() {
    if (dialog.isDisplayable()) {
      RefreshAllTask.rebuild(dialog);
    }
  }
}
