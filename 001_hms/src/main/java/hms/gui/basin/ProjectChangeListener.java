/*
 * Clears a combined forecast dialog's busy state after a project is selected. The work is posted
 * to the event thread as a ProjectChangeTask, which reads host only when it runs.
 */
package hms.gui.basin;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

import javax.swing.SwingUtilities;

class ProjectChangeListener
  extends ProjectObserver
{
  public ProjectChangeListener(CombinedForecastDialog owner, CombinedForecastDialog host, ProjectManager manager)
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
    SwingUtilities.invokeLater(new ProjectChangeTask(this));
  }
  
  /**
   * Package-visible so ProjectChangeTask can read it. Null after detach.
   */
  CombinedForecastDialog host;
  final CombinedForecastDialog owner;
}
