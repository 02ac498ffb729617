/*
 * Runs on the event thread on behalf of ProjectManagerListener and closes that listener's target
 * editor frame, passing false.
 */
package app.gui;

class ProjectRefresher implements Runnable {
  final ProjectManagerListener owner;

  ProjectRefresher(ProjectManagerListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    try {
      owner.target.close(false);
    } catch (NullPointerException e) {
      // The window has already been closed.
    }
  }
}
