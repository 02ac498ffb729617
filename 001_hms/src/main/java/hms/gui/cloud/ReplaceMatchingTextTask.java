/*
 * Runnable that changes the optimizer dialog's name field from oldText to newText, but only when
 * the dialog is not disposed and the field matches oldText under the data settings comparator.
 */
package hms.gui.cloud;

import hms.model.data.DataSettings;

class ReplaceMatchingTextTask implements Runnable {

  final OptimizerEditor dialog;
  private final String oldText;
  private final String newText;

  ReplaceMatchingTextTask(OptimizerEditor dialog, String oldText, String newText) {
    this.dialog = dialog;
    this.oldText = oldText;
    this.newText = newText;
  }

  @Override
  public void run() {
    if (dialog.disposed)
      return;
    if (DataSettings.getComparator().compare(dialog.nameField.getText(), oldText) == 0)
      dialog.nameField.setText(newText);
  }
}
