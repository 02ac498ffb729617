package app.gui;

import hms.model.data.DataSettings;

class ProjectChangeTask implements Runnable {
  final BasinChangeWatcher owner;

  private final int kind;

  private final String basinName;

  ProjectChangeTask(BasinChangeWatcher owner, int kind, String basinName) {
    this.owner = owner;
    this.kind = kind;
    this.basinName = basinName;
  }

  public void run() {
    try {
      // Any status except 4 ends the working state.
      if (kind != 4) {
        owner.frame.setBusy(false);
      } else {
        // Status 4 ends the working state only for a basin other than the forecast's basin model.
        if (DataSettings.getNameComparator()
            .compare(basinName, owner.owner.forecast.getBasinModelName()) != 0) {
          owner.frame.setBusy(false);
        }
      }
    } catch (NullPointerException npe) {
    }
  }
}
