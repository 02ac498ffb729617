package hms.gui.basin;

import javax.swing.Icon;

/**
 * Puts the compute state icon on the Apply button once the content exists.
 */
class IconChangedTask implements Runnable {
  final CombinedForecastDialog dialog;
  private final Icon icon;

  IconChangedTask(CombinedForecastDialog dialog, Icon icon) {
    this.dialog = dialog;
    this.icon = icon;
  }

  @Override
  public void run() {
    if (dialog.applyButton != null) {
      dialog.applyButton.setIcon(icon);
    }
  }
}
