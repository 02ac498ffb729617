/*
 * Refreshes the whole chart dialog when a project is selected. A NullPointerException, for example
 * from a detached adapter, is caught and ignored.
 */
package hms.gui.basin;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

class ProjectLoadAdapter
  extends ProjectObserver
{
  public ProjectLoadAdapter(BasinChartDialog owner, BasinChartDialog host, ProjectManager manager)
  {
    super(manager);
    this.owner = owner;
    this.host = host;
  }
  
  @Override
  public void detach()
  {
    super.detach();
    this.host = null;
  }
  
  @Override
  public void onProjectSelected(Project project)
  {
    try
    {
      this.host.refreshAll();
    }
    catch (NullPointerException npe) {}
  }
  
  protected BasinChartDialog host;
  final BasinChartDialog owner;
}
