package hms.gui.basin;

/**
 * The computation points changed: the chooser reads them again and the chosen point's rows are
 * rebuilt; with no point left the dialog closes.
 */
class RefreshPanelTask implements Runnable {
  final ElementSettingsDialog dialog;

  RefreshPanelTask(ElementSettingsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    if (dialog.elementCombo == null || !dialog.isDisplayable()) {
      return;
    }
    Object selected = dialog.elementCombo.getSelectedItem();
    dialog.elementCombo.removeActionListener(dialog);
    dialog.elementCombo.refresh();
    dialog.elementCombo.addActionListener(dialog);
    if (dialog.elementCombo.getItemCount() == 0) {
      dialog.closeDialog();
      return;
    }
    if (selected != null) {
      dialog.elementCombo.setSelectedItem(selected);
    }
    if (dialog.elementCombo.getSelectedIndex() < 0) {
      dialog.elementCombo.setSelectedIndex(0);
    }
    // re-selecting the same point keeps its rows; another point rebuilds them
    dialog.actionPerformed(new java.awt.event.ActionEvent(dialog.elementCombo, 0, "select_point"));
  }
}
