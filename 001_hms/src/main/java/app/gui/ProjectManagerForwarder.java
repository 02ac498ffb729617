/*
 * Calls close(false) on the target editor whenever the project manager reports a project
 * selection, deferring the close to CloseEditorOnProjectChangeTask on the Swing event thread;
 * detach() clears the target, so a task still in the queue does nothing.
 */
package app.gui;

import hms.model.ProjectManager;

import javax.swing.SwingUtilities;

class ProjectManagerForwarder
  extends hms.model.ProjectObserver
{
  final ComponentEditor editor;
  ComponentEditor forwardTarget;
  
  public ProjectManagerForwarder(ComponentEditor editor, ComponentEditor target, ProjectManager pm)
  {
    super(pm);
    this.editor = editor;
    this.forwardTarget = target;
  }
  
  public void detach()
  {
    super.detach();
    this.forwardTarget = null;
  }
  
  public void onProjectSelected(hms.model.Project project)
  {
    SwingUtilities.invokeLater(new CloseEditorOnProjectChangeTask(this));
  }
}
