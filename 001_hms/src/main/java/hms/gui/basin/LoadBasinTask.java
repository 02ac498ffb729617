package hms.gui.basin;

import hms.model.basin.Basin;

/**
 * Shows another basin's computation points in the element settings dialog.
 */
class LoadBasinTask implements Runnable {
  final ElementSettingsDialog dialog;
  private final Basin basin;

  LoadBasinTask(ElementSettingsDialog dialog, Basin basin) {
    this.dialog = dialog;
    this.basin = basin;
  }

  @Override
  public void run() {
    if (basin != null && dialog.isDisplayable()) {
      dialog.basin = basin;
      new RefreshPanelTask(dialog).run();
    }
  }
}
