package hms.gui.basin;

/**
 * The subbasins' transform methods changed. The rows are read again.
 */
class RefreshTransformsTask implements Runnable {
  final CombinedForecastDialog dialog;

  RefreshTransformsTask(CombinedForecastDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    if (dialog.isDisplayable()) {
      RefreshAllTask.rebuild(dialog);
    }
  }
}
