/*
 * Runnable that resets the optimizer dialog's first and second fields to two captured strings
 * together, and skips both if the dialog has been disposed.
 */
package hms.gui.cloud;

class DualFieldUpdater implements Runnable {

  final OptimizerEditor dialog;
  private final String firstText;
  private final String secondText;

  DualFieldUpdater(OptimizerEditor dialog, String firstText, String secondText) {
    this.dialog = dialog;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  public void run() {
    if (dialog.disposed)
      return;
    dialog.firstField.resetText(firstText);
    dialog.secondField.resetText(secondText);
  }
}
