package hms.gui.basin;

import hms.model.basin.Zone;
import hms.model.basin.ZoneObserver;
import hms.model.basin.ZoneSet;

/**
 * Redraws the chart whenever a zone is added to or removed from the watched set.
 */
class BasinObjectAdapter
  extends ZoneObserver
{
  public BasinObjectAdapter(BasinChartDialog paramBasinChartDialog1, BasinChartDialog paramBasinChartDialog2, ZoneSet paramZoneSet)
  {
    super(paramZoneSet);
    this.owner = paramBasinChartDialog1;
    this.host = paramBasinChartDialog2;
  }
  
  @Override
  public void detach()
  {
    super.detach();
    this.host = null;
  }
  
  @Override
  public void onZoneAdded(Zone paramZone)
  {
    try
    {
      // Adding and removing take the same path. A null host after detach is absorbed by the catch.
      BasinChartDialog.refreshChart(this.host, false);
    }
    catch (NullPointerException localNullPointerException) {}
  }
  
  @Override
  public void onZoneRemoved(Zone paramZone)
  {
    try
    {
      BasinChartDialog.refreshChart(this.host, false);
    }
    catch (NullPointerException localNullPointerException) {}
  }
  
  private BasinChartDialog host;
  final BasinChartDialog owner;
}
