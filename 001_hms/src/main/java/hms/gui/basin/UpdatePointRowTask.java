/*
 * Finds each DssRecordHandle row in the dialog's parameter panel whose variable is this very
 * object (identity, not equals) and resets it. When width is positive, it also sets the row's
 * label width. RefreshPointRowTask passes 0, so it only resets the row.
 */
package hms.gui.basin;

import hms.model.basin.CalibrationVariable;

import java.awt.Component;

/**
 * A parameter of the point changed: its row shows the new value and takes the label width.
 */
class UpdatePointRowTask implements Runnable {
  final ElementSettingsDialog dialog;
  private final CalibrationVariable parameter;
  private final int width;

  UpdatePointRowTask(ElementSettingsDialog dialog, CalibrationVariable parameter, int width) {
    this.dialog = dialog;
    this.parameter = parameter;
    this.width = width;
  }

  @Override
  public void run() {
    // Nothing to update before the panel is built.
    if (dialog.parameterPanel == null) {
      return;
    }
    Component[] rows = dialog.parameterPanel.getComponents();
    for (int i = 0; i < rows.length; i++) {
      if (rows[i] instanceof DssRecordHandle && ((DssRecordHandle)rows[i]).getVariable() == parameter) {
        ((DssRecordHandle)rows[i]).reset();
        // A width of 0 or less leaves the label width unchanged.
        if (width > 0) {
          ((DssRecordHandle)rows[i]).setLabelWidth(width);
        }
      }
    }
    dialog.parameterPanel.repaint();
  }
}
