package hms.gui.basin;

/**
 * The subbasins' loss rate methods changed. The rows are read again.
 */
class RefreshLossRatesTask implements Runnable {
  final CombinedForecastDialog dialog;

  RefreshLossRatesTask(CombinedForecastDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    if (dialog.isDisplayable()) {
      RefreshAllTask.rebuild(dialog);
    }
  }
}
