/*
 * Redraws a chart dialog whenever a zone is added to or removed from the observed zone set. Both
 * events call refreshChart with false inside a NullPointerException catch.
 */
package hms.gui.basin;

import hms.model.basin.Zone;
import hms.model.basin.ZoneObserver;
import hms.model.basin.ZoneSet;

class BasinObjectAdapter
  extends ZoneObserver
{
  public BasinObjectAdapter(BasinChartDialog owner, BasinChartDialog host, ZoneSet zoneSet)
  {
    super(zoneSet);
    this.owner = owner;
    this.host = host;
  }
  
  @Override
  public void detach()
  {
    super.detach();
    // After this, refreshChart receives a null host, and any NullPointerException it throws is
    // swallowed below.
    this.host = null;
  }
  
  @Override
  public void onZoneAdded(Zone zone)
  {
    try
    {
      BasinChartDialog.refreshChart(this.host, false);
    }
    catch (NullPointerException npe) {}
  }
  
  @Override
  public void onZoneRemoved(Zone zone)
  {
    try
    {
      BasinChartDialog.refreshChart(this.host, false);
    }
    catch (NullPointerException npe) {}
  }
  
  private BasinChartDialog host;
  final BasinChartDialog owner;
}
