package hms.gui.basin;

/**
 * Reads the tabs again from the forecast. The rows are read again.
 */
class TabsRefreshTask implements Runnable {
  final CombinedForecastDialog dialog;

  TabsRefreshTask(CombinedForecastDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    if (dialog.isDisplayable()) {
      RefreshAllTask.rebuild(dialog);
    }
  }
}
