package hms.gui.basin;

/**
 * The subbasins' surface methods changed (surfaces have no tab). The rows are read again.
 */
class RefreshSurfacesTask implements Runnable {
  final CombinedForecastDialog dialog;

  RefreshSurfacesTask(CombinedForecastDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    if (dialog.isDisplayable()) {
      RefreshAllTask.rebuild(dialog);
    }
  }
}
