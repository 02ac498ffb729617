/*
 * Relays one run's events to the owning ElementResult. An update reloads the run basin and reports
 * whether it loaded. A project change reports a disable state.
 */
package hms.run;

class RunListener extends hms.model.project.ProjectChangeListenerBase {
  private ElementResult owner;

  public RunListener(ElementResult result, hms.model.project.Run run,
                     ElementResult owner) {
    super(run);
    component = result;
    this.owner = owner;
  }

  @Override
  public void release() {
    super.release();
    owner = null;
  }

  @Override
  public void onUpdate() {
    try {
      // The enabled flag is false when the run basin failed to load, after which the result has no
      // basin.
      owner.notifyEnabled(owner.reloadRunBasin());
    }
    catch (NullPointerException npe) {
    };
  }

  @Override
  public void onProjectChanged(String sourceName, boolean state) {
    try {
      // An empty or null source name applies the state to every result; otherwise only a name
      // equal to this result's basin name does.
      if (sourceName != null && sourceName.length() >= 1) {
        if (hms.model.data.DataSettings.getNameComparer().equals( (this.component.basin.getName()),
            sourceName)) {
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
