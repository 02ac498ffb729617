/*
 * Runnable that resets the optimizer dialog's first and second value fields to two captured
 * strings, and does nothing if the dialog was disposed before it runs.
 */
package hms.gui.cloud;

class DualValueUpdater implements Runnable {

  final OptimizerEditor dialog;
  private final String firstValue;
  private final String secondValue;

  DualValueUpdater(OptimizerEditor dialog, String firstValue, String secondValue) {
    this.dialog = dialog;
    this.firstValue = firstValue;
    this.secondValue = secondValue;
  }

  @Override
  public void run() {
    if (dialog.disposed)
      return;
    dialog.firstValueField.resetText(firstValue);
    dialog.secondValueField.resetText(secondValue);
  }
}
