package hms.gui.basin;

/**
 * The subbasins' canopy methods changed (canopies have no tab). The rows are read again.
 */
class RefreshCanopiesTask implements Runnable {
  final CombinedForecastDialog dialog;

  RefreshCanopiesTask(CombinedForecastDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    if (dialog.isDisplayable()) {
      RefreshAllTask.rebuild(dialog);
    }
  }
}
