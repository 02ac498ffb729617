package hms.gui.basin;

import hms.model.BasinObserver;
import hms.model.Project;
import hms.model.basin.Basin;

/**
 * Follows the project for the element settings dialog: when its basin is closed or changes
 * state, the dialog reads its view again; a closed basin closes the dialog.
 */
class GradeScaleBase extends BasinObserver {
  final ElementSettingsDialog owner;
  private ElementSettingsDialog dialog;

  GradeScaleBase(ElementSettingsDialog owner, ElementSettingsDialog dialog, Project project) {
    super(project);
    this.owner = owner;
    this.dialog = dialog;
  }

  private boolean isOwnBasin(Basin basin) {
    return dialog != null && basin != null && basin == dialog.basin;
  }

  @Override
  public void onBasinClosed(Basin basin) {
    if (isOwnBasin(basin)) {
      dialog.disableInputLater();
    }
  }

  @Override
  public void onBasinStateChanged(Basin basin, boolean state) {
    if (isOwnBasin(basin)) {
      dialog.refreshPanel();
    }
  }

  @Override
  public void release() {
    super.release();
    dialog = null;
  }
}
