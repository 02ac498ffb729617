/*
 * Watches the project manager. On every project selection it queues a ProjectCloseTask that closes
 * the dialog without prompting. Detach clears the dialog field, so a task that runs afterwards
 * finds null.
 */
package hms.gui.basin;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

import javax.swing.SwingUtilities;

class ProjectManagerListener2 extends ProjectObserver
{
   final ForecastParamDialog  owner;

   public ProjectManagerListener2(ForecastParamDialog c, ForecastParamDialog d, ProjectManager m)
   {
    super(m);
    owner=c;
    dialog = d;
   }

  ForecastParamDialog dialog;

  @Override
  public void detach() {
    super.detach();
    dialog = null;
  }

  @Override
  public void onProjectSelected(Project project) {
    SwingUtilities.invokeLater(new ProjectCloseTask(this));
   }
}
