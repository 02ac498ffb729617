/*
 * Keeps a chart dialog's name list in step with one basin. A basin rename refreshes all names, and
 * an added or removed zone set adds or removes its name. Every call to the host sits inside a
 * catch for NullPointerException.
 */
package hms.gui.basin;

import hms.model.basin.Basin;
import hms.model.basin.BasinListenerAdapter;
import hms.model.basin.ZoneSet;

class BasinChangeAdapter
  extends BasinListenerAdapter
{
  public BasinChangeAdapter(BasinChartDialog owner, BasinChartDialog host, Basin basin)
  {
    super(basin);
    this.owner = owner;
    this.host = host;
  }
  
  @Override
  public void detach()
  {
    super.detach();
    // With host cleared, each later callback throws on this.host and its catch swallows the error,
    // so events that arrive after detach change nothing.
    this.host = null;
  }
  
  @Override
  public void onNameChanged(String name)
  {
    try
    {
      this.host.refreshNames();
    }
    catch (NullPointerException npe) {}
  }
  
  @Override
  public void onZoneAdded(ZoneSet zoneSet)
  {
    try
    {
      this.host.addName(zoneSet.getName());
    }
    catch (NullPointerException npe) {}
  }
  
  @Override
  public void onPairRenamed(String oldName, String newName)
  {
    try
    {
      // A renamed pair drops the old name before adding the new one.
      this.host.removeName(oldName);
      this.host.addName(newName);
    }
    catch (NullPointerException npe) {}
  }
  
  @Override
  public void onZoneRemoved(ZoneSet zoneSet)
  {
    try
    {
      this.host.removeName(zoneSet.getName());
    }
    catch (NullPointerException npe) {}
  }
  
  private BasinChartDialog host;
  final BasinChartDialog owner;
}
