/*
 * Listens to an optimizer trial and refreshes the target frame's title on the calling thread
 * whenever a pair changes. After release clears the target, a late notification hits a
 * NullPointerException that onPairChanged catches and drops.
 */
package app.gui;

import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.TrialListener;

class OptimizerWatcher extends TrialListener {

  private TrialEditorFrame target;
  final TrialEditorFrame outer;
  
  public OptimizerWatcher(TrialEditorFrame outer, 
                          TrialEditorFrame target, 
                          OptimizerTrial trial) {
    super(trial);
    this.outer = outer;
    this.target = target;
  }

  @Override
  public void release() {
    super.release();
    this.target = null;
  }

  @Override
  public void onPairChanged(String type, String name) {
    try {
      this.target.updateTitle();
    } catch (NullPointerException npe) {
      // ignored: the watcher has already been released
    }
  }

  
}
