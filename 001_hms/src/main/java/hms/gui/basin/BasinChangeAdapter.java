package hms.gui.basin;

import hms.model.basin.Basin;
import hms.model.basin.BasinListenerAdapter;
import hms.model.basin.ZoneSet;

/**
 * Keeps the chart dialog's name list in step with the basin. After detach, host is null and the
 * caught exception turns each event into a no-op.
 */
class BasinChangeAdapter
  extends BasinListenerAdapter
{
  public BasinChangeAdapter(BasinChartDialog paramBasinChartDialog1, BasinChartDialog paramBasinChartDialog2, Basin paramBasin)
  {
    super(paramBasin);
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
  public void onNameChanged(String paramString)
  {
    try
    {
      this.host.refreshNames();
    }
    catch (NullPointerException localNullPointerException) {}
  }
  
  @Override
  public void onZoneAdded(ZoneSet paramZoneSet)
  {
    try
    {
      this.host.addName(paramZoneSet.getName());
    }
    catch (NullPointerException localNullPointerException) {}
  }
  
  @Override
  public void onPairRenamed(String paramString1, String paramString2)
  {
    try
    {
      // The old name is removed before the new one is added. If removal throws, the add is
      // skipped.
      this.host.removeName(paramString1);
      this.host.addName(paramString2);
    }
    catch (NullPointerException localNullPointerException) {}
  }
  
  @Override
  public void onZoneRemoved(ZoneSet paramZoneSet)
  {
    try
    {
      this.host.removeName(paramZoneSet.getName());
    }
    catch (NullPointerException localNullPointerException) {}
  }
  
  private BasinChartDialog host;
  final BasinChartDialog owner;
}
