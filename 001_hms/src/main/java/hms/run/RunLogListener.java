/*
 * Watches the run manager. When onNameChanged brings a name equal to this result's name, it
 * refreshes the owner's component listeners and releases all the owner's observers.
 */
package hms.run;

import hms.model.data.DataSettings;
import hms.model.project.ProjectObserver;
import hms.model.project.RunManager;

class RunLogListener extends ProjectObserver {
  private ElementResult owner;

  public RunLogListener(ElementResult result, RunManager samsa,
                        ElementResult owner) {
    super(samsa);
    component = result;
    this.owner = owner;
  }

  @Override
  public void release() {
    super.release();
    owner = null;
  }

  @Override
  public void onNameChanged(String newName) {
    try {
      if (DataSettings.getNameComparer().equals(this.component.name, newName)) {
        owner.notifyListenersUpdated();
        // This call releases this observer as well, nulling owner.
        owner.disposeListeners();
      }
    }
    catch (NullPointerException npe) {
    };
  }

  ElementResult component;
}
