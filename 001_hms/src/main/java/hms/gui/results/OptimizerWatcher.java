/*
 * Listens to an optimizer trial and turns option-change notices into update calls on a time-series
 * panel: true means startUpdate, false means finishUpdate. A notice applies when its name is null
 * or empty, or when it matches outer's secondaryName through DataSettings.cv().equals; the calls
 * go to target, a separate reference.
 */
package hms.gui.results;

import hms.model.data.DataSettings;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.TrialListener;

class OptimizerWatcher
      extends TrialListener
{
      private ElementTimeSeriesPanel target;
      final ElementTimeSeriesPanel outer;

      public OptimizerWatcher(ElementTimeSeriesPanel t, ElementTimeSeriesPanel tg,
                              OptimizerTrial plr) {
            super(plr);
            outer = t;
            target = tg;
      }

      @Override
      public void release() {
            super.release();
            // After release target is null, so the next onOptionChanged throws
            // NullPointerException, and the catch turns that into a no-op.
            target = null;
      }

      @Override
      public void onOptionChanged(String s, boolean b) {
            try {
                  if (b) {
                        if ((s != null) && (s.length() >= 1)) {
                              if (DataSettings.cv().equals(outer.secondaryName, s)) {
                                    target.startUpdate();
                              }
                        } else {     // no name given
                              target.startUpdate();
                        }
                  } else {
                        // Same matching rule as the branch above, but it ends the update.
                        if ((s != null) && (s.length() >= 1)) {
                              if (DataSettings.cv().equals(outer.secondaryName, s)) {
                                    target.finishUpdate();
                              }
                        } else {     // no name given
                              target.finishUpdate();
                        }
                  }
            } catch (NullPointerException e) {
                  // target is null once released
            }
      }

}
