package hms.gui.basin;

/**
 * The subbasins' baseflow methods changed. The rows are read again.
 */
class RefreshBaseflowsTask implements Runnable {
  final CombinedForecastDialog dialog;

  RefreshBaseflowsTask(CombinedForecastDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    if (dialog.isDisplayable()) {
      RefreshAllTask.rebuild(dialog);
    }
  }
}
