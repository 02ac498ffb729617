package hms.gui.basin;

import hms.model.ComputationMethodCategory;

/**
 * The zone configuration of a category changed: its rows become zones or subbasins. The rows are read again.
 */
class CategoryChangedTask implements Runnable {
  final CombinedForecastDialog dialog;
  private final ComputationMethodCategory category;

  CategoryChangedTask(CombinedForecastDialog dialog, ComputationMethodCategory category) {
    this.dialog = dialog;
    this.category = category;
  }

  @Override
  public void run() {
    if (dialog.isDisplayable()) {
      RefreshAllTask.rebuild(dialog);
    }
  }
}
