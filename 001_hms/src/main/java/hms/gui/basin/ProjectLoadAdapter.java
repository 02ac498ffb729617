package hms.gui.basin;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

/**
 * Refreshes the whole chart dialog when a project is selected.
 */
class ProjectLoadAdapter
  extends ProjectObserver
{
  public ProjectLoadAdapter(BasinChartDialog paramBasinChartDialog1, BasinChartDialog paramBasinChartDialog2, ProjectManager paramProjectManager)
  {
    super(paramProjectManager);
    this.owner = paramBasinChartDialog1;
    this.host = paramBasinChartDialog2;
  }
  
  @Override
  public void detach()
  {
    super.detach();
    this.host = null;
  }
  
  @Override
  public void onProjectSelected(Project paramProject)
  {
    try
    {
      // After detach, host is null and the catch skips the refresh.
      this.host.refreshAll();
    }
    catch (NullPointerException localNullPointerException) {}
  }
  
  protected BasinChartDialog host;
  final BasinChartDialog owner;
}
