package hms.map;

import hms.model.BasinObserver;
import hms.model.Project;
import hms.model.basin.Basin;

/**
 * Watches the open basin model for the extent dialog: the dialog edits the open basin's extent,
 * so it closes when that basin is closed, and shows the new basin's values when another one opens.
 */
class BasinListener extends BasinObserver
{
  final ExtentDialog owner;
  private ExtentDialog dialog;

  BasinListener(ExtentDialog owner, ExtentDialog dialog, Project project)
  {
    super(project);
    this.owner = owner;
    this.dialog = dialog;
  }

  /** Stops watching the project and lets the dialog go. */
  public void unregister()
  {
    detach();
    this.dialog = null;
  }

  @Override
  public void onBasinOpened(Basin basin)
  {
    if(dialog != null)
      dialog.refreshLater();
  }

  @Override
  public void onBasinClosed(Basin basin)
  {
    if(dialog != null)
      dialog.closeDialog();
  }
}
