/*
 * Watches the project manager for the element settings dialog. Each project selection asks the
 * dialog to disable its input later. After release the observer is detached and the dialog
 * reference is dropped, so later selections do nothing.
 */
package hms.gui.basin;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

/**
 * Closes the element settings dialog when another project is selected.
 */
class EngineListener extends ProjectObserver {
  final ElementSettingsDialog owner;
  private ElementSettingsDialog dialog;

  EngineListener(ElementSettingsDialog owner, ElementSettingsDialog dialog, ProjectManager manager) {
    super(manager);
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public void onProjectSelected(Project project) {
    if (dialog != null) {
      dialog.disableInputLater();
    }
  }

  @Override
  public void release() {
    super.release();
    dialog = null;
  }
}
