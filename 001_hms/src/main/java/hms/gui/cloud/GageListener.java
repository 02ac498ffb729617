package hms.gui.cloud;

import hms.model.data.DataStore;
import hms.model.data.GageAdapter;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

/**
 * Listens for changes to gages; updates the temperature gage list on the panel.
 * If the panel that is to receive the event listener should be released
 * the listener associated with it will be released, and this class will set its
 * target to null, rather than attempt to remove from the list of registered listeners.
 */
class GageListener extends GageAdapter
{
  private TempIndexPanel panel;
  final TempIndexPanel owner;

  public GageListener(TempIndexPanel owner, 
                      DataStore dataStore,
                      TempIndexPanel panel)
  {
    super(dataStore);
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public void release()
  {
    // After release, panel is null and incoming events are dropped through the swallowed
    // exception.
    super.release();
    panel = null;
  }

  @Override
  public void gageAdded(TimeSeriesGage tsg)
  {
    try
    {
      // Only temperature gages affect this panel's list; other gage types are ignored.
      if (tsg.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE))
        panel.scheduleGageRefresh();
    }
    catch (NullPointerException npe) { }
  }

  @Override
  public void gageRemoved(TimeSeriesGage tsg)
  {
    try
    {
      // Removing a temperature gage may invalidate the current selection; the refresh falls back
      // to "no gage".
      if (tsg.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE))
        panel.scheduleGageRefresh();
    }
    catch(NullPointerException npe) { }
  }

  @Override
  public void gageRenamed(String oldName, TimeSeriesGage tsg)
  {
    try
    {
      // A rename changes the list text, so the list is rebuilt and the selection is matched by
      // name.
      if (tsg.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE))
        panel.scheduleGageRefresh();
    }
    catch(NullPointerException npe) { }
  }
}
