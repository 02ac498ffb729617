/*
 * Clears the frame's busy state on the event thread; if the frame was already released, the call
 * is ignored.
 */
package app.gui;

class ProjectCloseTask implements Runnable {
  final ProjectCloseWatcher owner;

  ProjectCloseTask(ProjectCloseWatcher owner) {
    this.owner = owner;
  }

  public void run() {
    try {
      owner.frame.setBusy(false);
    } catch (NullPointerException npe) {
    }
  }
}
