/*
 * Relays flag notifications from a forecast alternative to a time-series panel: a true flag calls
 * startUpdate on target, a false one calls finishUpdate. A null or empty name matches any panel,
 * and a non-empty one must match outer's secondaryName through DataSettings.cv().equals.
 */
package hms.gui.results;

import hms.model.data.DataSettings;
import hms.model.forecast.ForecastAlternative;
import hms.model.forecast.ForecastObserver;

class ForecastWatcher
    extends ForecastObserver
{
private ElementTimeSeriesPanel target;
final ElementTimeSeriesPanel outer;

  public ForecastWatcher(ElementTimeSeriesPanel t, ElementTimeSeriesPanel tg,
                         ForecastAlternative fac) {
    super(fac);
    outer = t;
    target = tg;
  }

  @Override
  public void detach() {
    super.detach();
    // With target cleared, a later onSetFlag throws NullPointerException inside its try block, and
    // the catch makes it do nothing.
    target = null;
  }

  /**
   * onSetFlag:
   *
   * @param s String
   * @param b boolean
   */
  @Override
  public void onSetFlag(String s, boolean b) {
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
      // target is null once detached
    }
  }
}
