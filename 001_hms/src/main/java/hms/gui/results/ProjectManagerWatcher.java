/*
 * Observes a project manager. When any project is selected it calls the summary panel's
 * closeParent. After detach nulls the target, that call throws a NullPointerException, which is
 * caught and ignored.
 */
package hms.gui.results;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

class ProjectManagerWatcher extends ProjectObserver
{
  private OptimizerSummaryPanel2 target;
  final OptimizerSummaryPanel2 owner;

  public ProjectManagerWatcher(OptimizerSummaryPanel2 owner, OptimizerSummaryPanel2 target, ProjectManager manager)
  {
    super(manager);
    this.owner = owner;
    this.target = target;
  }

  public void detach()
  {
    super.detach();
    this.target = null;
  }

  public void onProjectSelected(Project project) {
    try {
      this.target.closeParent();
    } catch (NullPointerException npe) {
    }
  }
}
