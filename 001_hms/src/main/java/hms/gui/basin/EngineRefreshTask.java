package hms.gui.basin;

import hms.model.forecast.ForecastAlternative;

/**
 * The program changed project: the dialog closes when its forecast is no longer there and
 * reads its rows again otherwise.
 */
class EngineRefreshTask implements Runnable {
  final CombinedForecastDialog dialog;

  EngineRefreshTask(CombinedForecastDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    ForecastAlternative forecast = null;
    try {
      forecast = dialog.getForecast();
    } catch (RuntimeException re) {
      forecast = null;
    }
    if (forecast == null) {
      dialog.closeDialog(false);
    } else if (dialog.isDisplayable()) {
      RefreshAllTask.rebuild(dialog);
    }
  }
}
