/*
 * Relays basin events from a project to an editor frame. A basin state change asks the target to
 * schedule a basin check. A name-index event queues a task on the Swing event thread that may
 * close the target.
 */
package app.gui;

import hms.model.BasinObserver;
import hms.model.Project;
import hms.model.basin.Basin;

import javax.swing.SwingUtilities;

class BasinWatcher extends BasinObserver {

  TrialEditorFrame target;
  final TrialEditorFrame outer;
  
  public BasinWatcher(TrialEditorFrame outer, TrialEditorFrame target, Project prj) {
    super(prj);
    this.outer = outer;
    this.target = target;
  }

  @Override
  public void detach() {
    super.detach();
    // Clearing target makes a BasinWatcherTask still queued after detach hit a
    // NullPointerException, which that task catches and ignores.
    this.target = null;
  }

  @Override
  public void onBasinStateChanged(Basin base, boolean new_state) {
    this.target.scheduleBasinCheck(base);
  }

  @Override
  public void onNameIndexed(String old_name, int object_type) {
    SwingUtilities.invokeLater(new BasinWatcherTask(this, object_type, old_name));
  }
  
}
