/*
 * Relays one optimizer trial's events to the owning ElementResult. A flag change reloads or drops
 * the basin and reports whether the result is enabled. An option change reports a disable state
 * for this basin, or for every basin when no name is given.
 */
package hms.run;

import hms.model.data.DataSettings;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.TrialListener;

class OptimizerRunListener extends TrialListener {
  private ElementResult owner;

  public OptimizerRunListener(ElementResult result, OptimizerTrial trial,
                              ElementResult owner) {
    super(trial);
    component = result;
    this.owner = owner;
  }

  @Override
  public void release() {
    super.release();
    owner = null;
  }

  @Override
  public void onFlagChanged(boolean status) {
    try {
      if (status) {
        // The reload result becomes the enabled flag: false when the optimization basin could not
        // be loaded.
        owner.notifyEnabled(owner.reloadOptimizerBasin());
      }
      else {
        // Listeners hear enabled(false) before the basin is dropped, so the old basin is still set
        // during their callbacks.
        owner.notifyEnabled(false);
        owner.replaceBasin(null);
      }
    }
    catch (NullPointerException npe) {
    };
  }

  @Override
  public void onOptionChanged(String sourceName, boolean state) {
    try {
      if (sourceName != null && sourceName.length() >= 1) {
        if (DataSettings.getNameComparer().equals(this.component.basin.getName(), sourceName)) {
          owner.notifyDisabled(state);
        }
      }
      else {
        owner.notifyDisabled(state);
      }
    }
    catch (NullPointerException npe) {
    };
  }

  ElementResult component;
}
