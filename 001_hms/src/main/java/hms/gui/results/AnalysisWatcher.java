package hms.gui.results;

import hms.model.data.DataSettings;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisObserver;

/**
 * Forwards analysis notifications to target, filtered by the point and secondary names of outer. A
 * flag of true starts an update on target and false finishes it.
 */
class AnalysisWatcher
    extends AnalysisObserver
{
private ElementTimeSeriesPanel target;
final ElementTimeSeriesPanel outer;

  public AnalysisWatcher(ElementTimeSeriesPanel t, ElementTimeSeriesPanel tg,
                        AlternativeElement an) {
    super(an);
    outer = t;
    target = tg;
  }

  @Override
  public void detach() {
    super.detach();
    // With target cleared, every later notification throws a NullPointerException that is caught,
    // so it does nothing.
    target = null;
  }

  /**
   * notifyUpdated:
   *
   * @param pointName String
   * @param elementName String
   * @param starting boolean
   */
  @Override
  public void notifyUpdated(String pointName, String elementName, boolean starting) {
    // A null or empty name matches every panel. A non-empty name must equal outer.pointName, and
    // elementName must then be null, empty or equal to outer.secondaryName.
    try {
      if (starting) {
        if ( (pointName != null) && (pointName.length() >= 1)) {
          if (DataSettings.cv().equals(outer.pointName, pointName) &&
              ( (elementName == null) || (elementName.length() < 1))) {
            target.startUpdate();
          } else if (DataSettings.cv().equals(outer.pointName, pointName) &&
                     DataSettings.cv().equals(outer.secondaryName, elementName)) {
            target.startUpdate();
          }
        } else { // no name given
          target.startUpdate();
        }
      } else {
        if ( (pointName != null) && (pointName.length() >= 1)) {
          if (DataSettings.cv().equals(outer.pointName, pointName) &&
              ( (elementName == null) || (elementName.length() < 1))) {
            target.finishUpdate();
          } else if (DataSettings.cv().equals(outer.pointName, pointName) &&
                     DataSettings.cv().equals(outer.secondaryName, elementName)) {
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

  /**
   * notifyStateChanged:
   *
   * @param s String
   * @param b boolean
   */
  @Override
  public void notifyStateChanged(String s,
                                 boolean b) {
    try {
      if (b) {
        if ( (s != null) && (s.length() >= 1)) {
          if (DataSettings.cv().equals(outer.pointName, s)) {
            target.startUpdate();
          }
        } else { // no name given
          target.startUpdate();
        }
      } else {
        if ( (s != null) && (s.length() >= 1)) {
          if (DataSettings.cv().equals(outer.pointName, s)) {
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
