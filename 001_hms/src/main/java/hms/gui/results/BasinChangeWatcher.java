/*
 * Listens to a basin and asks a summary panel to reload its summary when the active zone
 * configuration changes or an element is modified. Once detach clears the target, each handler's
 * call fails with a NullPointerException that is caught, so later events do nothing.
 */
package hms.gui.results;

import hms.model.basin.Basin;
import hms.model.basin.BasinListenerAdapter;
import hms.model.basin.BasinElement3;
import hms.model.basin.ZoneSet;

class BasinChangeWatcher extends BasinListenerAdapter
{
  /**
   * Cleared by detach; the handlers read it without a null check and rely on the caught exception
   * instead.
   */
  private ElementSummaryPanel target;
  final ElementSummaryPanel owner;

  public BasinChangeWatcher(ElementSummaryPanel owner, Basin basin, ElementSummaryPanel target)
  {
    super(basin);
    this.owner = owner;
    this.target = target;
  }

  public void detach()
  {
    super.detach();
    this.target = null;
  }

  /** The active zone configuration changed. */
  @Override
  public void onActiveConfigurationChanged(ZoneSet zoneSet)
  {
    zoneSetChanged(zoneSet);
  }

  /**
   * The zone set argument is not used; the whole summary is reloaded.
   */
  public void zoneSetChanged(ZoneSet zoneSet)
  {
    try {
      this.target.refreshSummary();
    } catch (NullPointerException npe) {
    }
  }

  /** An element changed, for example it became or stopped being a computation point. */
  @Override
  public void elementModified(BasinElement3 e)
  {
    try {
      this.target.refreshSummary();
    } catch (NullPointerException npe) {
    }
  }
}
