package hms.gui.results;

import hms.model.OptionsObserver;
import hms.model.ViewSettings;

/**
 * An observer that requests an update of the panel when the index changes.
 */
class ManagerWatcher
    extends OptionsObserver
{
private ElementTimeSeriesPanel target;

  public ManagerWatcher(ElementTimeSeriesPanel t, ViewSettings cv,
                        ElementTimeSeriesPanel tg) {
    super(cv);
    target = tg;
  }

  /**
   * 'unregister' this observer
   *
   */
  @Override
  public void detach() {
    super.detach();
    target = null;
  }

  /**
   * Called when the index changes.
   *
   * @param n int
   */
  @Override
  public void onIndexChanged(int n) {
    // Every index change requests an update, whatever n is. After detach, target is null and the
    // call is swallowed.
    try {
      target.requestUpdate();
    }
    catch (NullPointerException e) {
      // target is null once detached
    }
  }
}
