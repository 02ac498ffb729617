/*
 * Watches the project manager and, on any project selection, queues a ProjectWatcherTask on the
 * Swing event thread to close the target frame. detach clears target, so a task still queued after
 * that does nothing.
 */
package app.gui;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

import javax.swing.SwingUtilities;

class ProjectWatcher extends ProjectObserver {

  TrialEditorFrame target;
  final TrialEditorFrame outer;

  public ProjectWatcher(TrialEditorFrame outer, TrialEditorFrame target, ProjectManager prjMgr) {
    super(prjMgr);
    this.outer = outer;
    this.target = target;
  }

  @Override
  public void detach() {
    super.detach();
    this.target = null;
  }

  @Override
  public void onProjectSelected(Project prj) {
    SwingUtilities.invokeLater(new ProjectWatcherTask(this));
  }
  
}
