/*
 * Observes a project's basins for a ForecastWindow: a basin state change is forwarded to
 * ForecastWindow.onBasinChanged, and a name index change queues a ComparisonCloseTask that may
 * close the window.
 */
package hms.gui.basin;

import hms.model.BasinObserver;
import hms.model.Project;
import hms.model.basin.Basin;

import javax.swing.SwingUtilities;

class ComputationWatcher extends BasinObserver {

   ForecastWindow dialog;
   final ForecastWindow owner;

   public ComputationWatcher(ForecastWindow owner,
                             ForecastWindow dialog,
                             Project project) {
      super(project);
      this.owner = owner;
      this.dialog = dialog;
   }

   @Override
   public void detach() {
      super.detach();
      // After detach the dialog is null, so later forwards pass null to onBasinChanged, and queued
      // close tasks end in the NullPointerException they catch.
      dialog = null;
   }

   @Override
   public void onBasinStateChanged(Basin b, boolean state) {
      ForecastWindow.onBasinChanged(dialog, b);
   }

   @Override
   public void onNameIndexed(String newName, int nameIndex) {
      SwingUtilities.invokeLater(new ComparisonCloseTask(this,
                                                         nameIndex,
                                                         newName));
   }
}


/* DO_NOT_MARK_I18nIGNORE_PRAGMA */
