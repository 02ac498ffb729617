package hms.gui.basin;

import hms.model.ComputationMethod;

/**
 * A method of the forecast changed. The rows are read again.
 */
class MethodChangedTask implements Runnable {
  final CombinedForecastDialog dialog;
  private final ComputationMethod method;

  MethodChangedTask(CombinedForecastDialog dialog, ComputationMethod method) {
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
