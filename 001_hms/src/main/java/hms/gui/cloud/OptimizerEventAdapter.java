/*
 * Trial listener that turns events from an optimizer trial into updates on an OptimizerEditor. A
 * title change sets the dialog title, path, label and interval events clear the matching dirty
 * flag, and renames and start or end times refresh the dialog. After release() nulls the dialog
 * reference, each handler's call throws NullPointerException, which is caught and ignored, so late
 * events do nothing.
 */
package hms.gui.cloud;

import hec.heclib.util.HecTime;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.TrialListener;

class OptimizerEventAdapter extends TrialListener {

  private OptimizerEditor dialog;

  public OptimizerEventAdapter(OptimizerEditor dialog, OptimizerTrial trial) {
    super(trial);
    this.dialog = dialog;
  }

  @Override
  public void release() {
    super.release();
    dialog = null;
  }

  @Override
  public void onTitleChanged(String title) {
    try { dialog.setTitle(title); }
    catch (NullPointerException e) { }
  }

  @Override
  public void onPathChanged(String path) {
    try { dialog.setPathDirty(false); }
    catch (NullPointerException e) {}
  }

  @Override
  public void onLabelChanged(String label) {
    try { dialog.setLabelDirty(false); }
    catch (NullPointerException e) {}
  }

  @Override
  public void onPairChanged(String oldName, String newName) {
    try { dialog.setTrialName(oldName, newName); }
    catch (NullPointerException e) {}
  }

  @Override
  public void onStartTime(HecTime time) {
    try { dialog.refreshStartTime(); }
    catch (NullPointerException e) {}
  }

  @Override
  public void onEndTime(HecTime time) {
    try { dialog.refreshEndTime(); }
    catch (NullPointerException e) {}
  }

  @Override
  public void onInterval(int minutes) {
    try { dialog.setIntervalDirty(false); }
    catch (NullPointerException e) {}
  }

  @Override
  public void onFlagChanged(boolean flagged) {
    try {
      // Clearing the flag locks editing. Setting it unlocks editing, disables the flag control and
      // reloads the values from the model.
      if (!flagged)
        dialog.disableEditing();
      else {
        dialog.enableEditing();
        dialog.setFlagEnabled(false);
        dialog.refreshFromModel();
      }
    } catch (NullPointerException npe) {}
  }

}
