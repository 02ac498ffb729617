/*
 * Watches the project manager. When a project is selected, it posts a ProjectRefresher to the
 * Swing event thread, and that task closes the editor frame.
 */
package app.gui;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

import javax.swing.SwingUtilities;

/**
 * Extension of project observer to watch for project selection.
 */
class ProjectManagerListener extends ProjectObserver{

  DepthAreaEditorFrame target;
  final DepthAreaEditorFrame owner;


  public ProjectManagerListener(DepthAreaEditorFrame owner, DepthAreaEditorFrame target, ProjectManager manager) {
    super(manager);
    this.owner = owner;
    this.target = target;
  }

  @Override
  public void detach(){
    super.detach();
    // With the target cleared, a refresh still queued does nothing, because ProjectRefresher
    // catches the resulting NullPointerException.
    target = null;
  }

  @Override
  public void onProjectSelected(Project added) {
    SwingUtilities.invokeLater(new ProjectRefresher(this));
  }

}
