/*
 * Runs on the event dispatch thread, queued by CombinedForecastDialog.addMissingBaseflows, and
 * looks for baseflow methods used by the forecast's sub-basins that have no row in the dialog's
 * rows list. It stops early when the forecast has no baseflow zone name. For each missing method
 * it calls refreshMethodState, which checks the zone name again and queues a MethodSelectedTask.
 */
package hms.gui.basin;

import hms.model.basin.Basin;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.forecast.ForecastAlternative;

import java.util.ArrayList;
import java.util.List;

class AddMissingBaseflowsTask implements Runnable {

   final CombinedForecastDialog dialog;

   AddMissingBaseflowsTask(CombinedForecastDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void run() {
      List missing = null;

      ForecastAlternative combined = dialog.getForecast();
      String strZoneName = combined.getBaseflowZoneName();
      if (strZoneName == null || strZoneName.length() < 1) {
         return;
      }
      List baseflows = Basin.collectBaseflowMethods(dialog.getSubBasins());
      missing = new ArrayList();
      for (int ii=0; ii < baseflows.size(); ii++) {
         boolean hasMethod = false;
         BaseflowMethod method = (BaseflowMethod) baseflows.get(ii);
         for (int jj=0; jj < dialog.rows.size(); jj++) {
            MethodRow row = (MethodRow) dialog.rows.get(jj);
            // The match uses equals against every row, whatever its category, so a method counts
            // as missing only if no row holds an equal method.
            if (row.getMethod().equals(method)) {
               hasMethod = true;
               break;
            }
         }
         if (!hasMethod) {
            missing.add(method);
         }
      }
      for (int ii=0; ii < missing.size(); ii++) {
         BaseflowMethod method = (BaseflowMethod) missing.get(ii);
         dialog.refreshMethodState(method);
      }
   }
}


/* DO_NOT_MARK_I18nIGNORE_PRAGMA */
