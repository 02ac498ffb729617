/*
 * Event-thread follow-up to a BasinListener name notification. For name type 3, it closes the
 * editor only when the new name differs from the project name under the configured comparator. Any
 * other type closes it directly.
 */
package app.gui;

import hms.model.data.DataSettings;

class ValueCheckTask implements Runnable {
  final BasinListener owner;
  private final int t;
  private final String v;

  ValueCheckTask(BasinListener owner, int t, String v) {
    this.owner = owner;
    this.t = t;
    this.v = v;
  }

  @Override
  public void run() {
    try {
      if (t == 3) {
        if (DataSettings.getNameComparator().compare(v, owner.owner.project.getName()) != 0) {
          owner.target.close(false);
        }
      } else {
        owner.target.close(false);
      }
    } catch (NullPointerException npe) {}
  }
}
