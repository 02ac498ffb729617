/*
 * Watches the optimizer trial manager. When a trial takes this result's name, it refreshes the
 * owner's component listeners and then drops every observer the owner holds, this one among them.
 */
package hms.run;

import hms.model.data.DataSettings;
import hms.model.project.optimizer.OptimizationModelListener;
import hms.model.project.optimizer.TrialManager;

class OptimizerListener extends OptimizationModelListener {
    private ElementResult owner = null;

    public OptimizerListener(ElementResult result,
                                TrialManager okay,
                                ElementResult owner) {
      super(okay);
      component = result;
      this.owner = owner;
    }

    @Override
    public void dispose() {
      super.dispose();
      owner = null;
    }

    @Override
    public void onNameChanged(String newName) {
      try {
        if (DataSettings.getNameComparer().equals(this.component.name, newName)) {
          owner.notifyListenersUpdated();
          // disposeListeners disposes this observer too, so nothing may use owner after this call.
          owner.disposeListeners();
        }
      }
      catch (NullPointerException npe) {
      };
    }

    ElementResult component;
  }
