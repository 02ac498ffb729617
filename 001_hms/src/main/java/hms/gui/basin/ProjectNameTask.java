package hms.gui.basin;

import hms.model.data.DataSettings;

/** Closes the dialog unless the event is of type 4 and names the edited component.*/
class ProjectNameTask implements Runnable {
  private final String name;
  private final int eventType;
  final ProjectListener listener;

  ProjectNameTask(ProjectListener l, int c, String n) {
    listener=l;
    eventType = c;
    name = n;
  }

  @Override
  public void run() {
    try {
      // Any event type other than 4 closes the dialog regardless of the name. Type 4 keeps it open
      // only when the names compare equal.
      if (eventType!=4) listener.dialog.closeDialog(false);
      else if (DataSettings.getCollator().compare(name,listener.owner.controller.getName())!=0) listener.dialog.closeDialog(false);
    } catch (NullPointerException e) {
    }
  }
}
