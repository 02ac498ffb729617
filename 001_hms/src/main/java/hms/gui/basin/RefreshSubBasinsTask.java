package hms.gui.basin;

/**
 * Subbasins were added or removed. The rows are read again.
 */
class RefreshSubBasinsTask implements Runnable {
  final CombinedForecastDialog dialog;

  RefreshSubBasinsTask(CombinedForecastDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    if (dialog.isDisplayable()) {
      RefreshAllTask.rebuild(dialog);
    }
  }
}
