package app.gui;

class ProjectWatcherTask implements Runnable {

  final ProjectWatcher listener;

  ProjectWatcherTask(ProjectWatcher listener) {
    this.listener = listener;
  }

  /**
   * Runs on the event thread after a project selection.
   */
  @Override
  public void run() {
    try {
      listener.target.closeWindow(false);
    } catch (NullPointerException npe) {
      // ignored: the watcher has already been detached
    }
  }
  
}
