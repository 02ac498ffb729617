package hms.map;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

/**
 * Watches the project manager for the extent dialog: the dialog closes with its project.
 */
class EngineListener extends ProjectObserver
{
  final ExtentDialog owner;
  private ExtentDialog dialog;

  EngineListener(ExtentDialog owner, ExtentDialog dialog, ProjectManager manager)
  {
    super(manager);
    this.owner = owner;
    this.dialog = dialog;
  }

  /** Stops watching the project manager and lets the dialog go. */
  public void unregister()
  {
    detach();
    this.dialog = null;
  }

  @Override
  public void onProjectClosed(Project project)
  {
    if(dialog != null)
      dialog.closeDialog();
  }
}
