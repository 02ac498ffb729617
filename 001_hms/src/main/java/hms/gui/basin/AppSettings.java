/*
 * Passes changes from the view settings it observes to the element settings dialog, whose compute
 * option box is refreshed. Both callbacks ignore their argument.
 */
package hms.gui.basin;

import hms.model.OptionsObserver;
import hms.model.ViewSettings;

/**
 * Follows the program settings for the element settings dialog's compute option box.
 */
class AppSettings extends OptionsObserver {
  final ElementSettingsDialog owner;
  private ElementSettingsDialog dialog;

  AppSettings(ElementSettingsDialog owner, ElementSettingsDialog dialog, ViewSettings settings) {
    super(settings);
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public void onVisibilityChanged(boolean visible) {
    if (dialog != null) {
      dialog.refreshComputeOption();
    }
  }

  @Override
  public void onIndexChanged(int index) {
    if (dialog != null) {
      dialog.refreshComputeOption();
    }
  }

  /**
   * Clearing dialog after detach turns any later callback into a no-op.
   */
  void release() {
    detach();
    dialog = null;
  }
}
