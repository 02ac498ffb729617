/*
 * Sets the element settings dialog's compute option check box to the given state; the dialog is
 * detached as the box's action listener during the change and attached again afterwards.
 */
package hms.gui.basin;

/**
 * Shows the program's compute option in the dialog's box.
 */
class RefreshComputeOptionTask implements Runnable {
  final ElementSettingsDialog dialog;
  private final boolean selected;

  RefreshComputeOptionTask(ElementSettingsDialog dialog, boolean selected) {
    this.dialog = dialog;
    this.selected = selected;
  }

  @Override
  public void run() {
    // Does nothing when the box has not been built yet or already shows the wanted state.
    if (dialog.computeOptionBox != null && dialog.computeOptionBox.isSelected() != selected) {
      dialog.computeOptionBox.removeActionListener(dialog);
      dialog.computeOptionBox.setSelected(selected);
      dialog.computeOptionBox.addActionListener(dialog);
    }
  }
}
