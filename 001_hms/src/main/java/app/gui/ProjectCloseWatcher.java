package app.gui;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

import javax.swing.SwingUtilities;

/**
 * Signals {@link MainFrame} that a project has been closed. Project manager object feeds the
 * event.
 * 
 */
class ProjectCloseWatcher extends ProjectObserver {
  final MainFrame owner;

  MainFrame frame;

  public ProjectCloseWatcher(MainFrame owner, MainFrame frame, ProjectManager target) {
    super(target);
    this.owner = owner;
    this.frame = frame;
  }

  @Override
  public void release() {
    super.release();
    // Clearing the frame makes a queued close task do nothing.
    frame = null;
  }

  @Override
  public void onProjectClosed(Project project) {
    // Deferred to the event thread because the notifier may call from another thread.
    SwingUtilities.invokeLater(new ProjectCloseTask(this));
  }
}
