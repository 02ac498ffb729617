package hms.gui.basin;

import hms.model.data.DataSettings;
import hms.model.forecast.ForecastAlternative;

/**
 * A basin changed state: the dialog closes when it is the forecast's basin, since its subbasins
 * and zones may be gone.
 */
class BasinChangedTask implements Runnable {
  final CombinedForecastDialog dialog;
  private final String basinName;

  BasinChangedTask(CombinedForecastDialog dialog, String basinName) {
    this.dialog = dialog;
    this.basinName = basinName;
  }

  @Override
  public void run() {
    ForecastAlternative forecast = null;
    try {
      forecast = dialog.getForecast();
    } catch (RuntimeException re) {
      forecast = null;
    }
    if (forecast == null || DataSettings.getCollator().equals(forecast.getBasinModelName(), basinName)) {
      dialog.closeDialog(false);
    }
  }
}
