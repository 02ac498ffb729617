/*
 * Listens for changes to a run and forwards them to a time-series panel. refresh calls
 * releaseOwner on target. updateFilter calls startUpdate for a true flag and finishUpdate for a
 * false one, but only when the name is null, empty or matches outer's secondaryName.
 */
package hms.gui.results;

import hms.model.data.DataSettings;
import hms.model.project.ProjectChangeListenerBase;
import hms.model.project.Run;

class RunLogWatcher
    extends ProjectChangeListenerBase
{
  private ElementTimeSeriesPanel target;
  final ElementTimeSeriesPanel outer;

  public RunLogWatcher(ElementTimeSeriesPanel t, Run rn,
                       ElementTimeSeriesPanel tg) {
    super(rn);
    outer = t;
    target = tg;
  }

  @Override
  public void release() {
    super.release();
    // Once target is null, refresh and updateFilter throw NullPointerException inside their try
    // blocks and do nothing.
    target = null;
  }

  @Override
  public void refresh() {
    try {
      // Unlike updateFilter, refresh applies no name check.
      target.releaseOwner();
    }
    catch (NullPointerException e) {
      // target is null once released
    }
  }

  @Override
  public void updateFilter(String s, boolean b) {
    try {
      if (b) {
        if ( (s != null) && (s.length() >= 1)) {
          if (DataSettings.cv().equals(outer.secondaryName, s)) {
            target.startUpdate();
          }
        } else { // no name given
          target.startUpdate();
        }
      } else {
        if ( (s != null) && (s.length() >= 1)) {
          if (DataSettings.cv().equals(outer.secondaryName, s)) {
            target.finishUpdate();
          }
        } else { // no name given
          target.finishUpdate();
        }
      }
    }
    catch (NullPointerException e) {
      // target is null once released
    }
  }
}
