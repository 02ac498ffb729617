/*
 * Runs on the Swing event thread after a name-index event and closes the watcher's target window.
 * The one exception is a rename of the very trial the outer frame is editing.
 */
package app.gui;

import hms.model.data.DataSettings;

class BasinWatcherTask implements Runnable {
  
  final BasinWatcher listener;

  private final int type;
  private final String name;
  
  BasinWatcherTask(BasinWatcher listener, int type, String name) {
    this.listener = listener;
    this.type = type;
    this.name = name;
  }
  
  @Override
  public void run() {
    try {
      // type 2: a trial was renamed
      if (type != 2) {
        this.listener.target.closeWindow(false);
      } else {
        // Names are matched with the DataSettings comparator, so equality means whatever that
        // comparator defines; a result of zero skips the close.
        if (DataSettings.getComparator().compare(this.name, this.listener.outer.trial.getTrialName()) == 0) {
          // ignore this rename
        } else {
          this.listener.target.closeWindow(false);
        }
      }
    } catch (NullPointerException npe) {
      // ignored: the watcher has already been detached
    }
  }
  
}
