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
        // Status 4 ends the working state only for a name other than the one selected.
        if (DataSettings.getNameComparator()
            .compare(basinName, owner.owner.basinSelection.getSelectedName()) != 0) {
          owner.frame.setBusy(false);
        }
      }
    } catch (NullPointerException npe) {
    }
  }
}
