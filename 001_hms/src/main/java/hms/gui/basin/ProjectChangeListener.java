package hms.gui.basin;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

import javax.swing.SwingUtilities;

/**
 * Defers project-selection events onto the event dispatch thread.
 */
class ProjectChangeListener
  extends ProjectObserver
{
  public ProjectChangeListener(CombinedForecastDialog paramCombinedForecastDialog1, CombinedForecastDialog paramCombinedForecastDialog2, ProjectManager paramProjectManager)
  {
    super(paramProjectManager);
    this.owner = paramCombinedForecastDialog1;
    this.host = paramCombinedForecastDialog2;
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
    // The task reads host only when it runs, so a detach in between turns it into a no-op.
    SwingUtilities.invokeLater(new ProjectChangeTask(this));
  }
  
  CombinedForecastDialog host;
  final CombinedForecastDialog owner;
}
