/*
 * Queued by ComputationWatcher when a name is indexed; it may close the watched ForecastWindow
 * without prompting.
 */
package hms.gui.basin;

import hms.model.data.DataSettings;

class ComparisonCloseTask implements Runnable {

   final ComputationWatcher owner;

   private final int    option;
   private final String name;

   ComparisonCloseTask(ComputationWatcher owner, int option, String name) {
      this.owner  = owner;
      this.option = option;
      this.name   = name;
   }

   @Override
   public void run() {
      try {
      // Any option except 4 closes the window at once; with 4, the window stays open only when the
      // new name equals its own under the DataSettings collator. A NullPointerException, as when
      // detach has set the watcher's dialog to null, is caught and ignored.
      if (option != 4) {
         owner.dialog.closeDialog(false);
      } else {
         String myName = owner.owner.info.getName();
         java.text.Collator cv = DataSettings.getComparator();
         if (cv.compare(name, myName) != 0) {
            owner.dialog.closeDialog(false);
         }
      }
      } catch (NullPointerException e) {}
   }
}
