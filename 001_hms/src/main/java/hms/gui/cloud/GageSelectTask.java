/*
 * Runnable that selects a gage by name in the optimizer dialog's gage selector, unless the dialog
 * was disposed.
 */
package hms.gui.cloud;

class GageSelectTask implements Runnable {

  final OptimizerEditor dialog;
  private final String gageName;

  GageSelectTask(OptimizerEditor dialog, String gageName) {
    this.dialog = dialog;
    this.gageName = gageName;
  }

  @Override
  public void run() {
    if (dialog.disposed)
      return;
    dialog.gageSelector.selectName(gageName);
  }
}
