/*
 * Forwards events from a time-series gage to its Gage. Each event clears the gage's cache and
 * notifies its listeners through notifyDataChanged, sometimes after onNameChanged, onUnitsChanged
 * or onDataChanged. Gage creates one of these in setSource.
 */
package hms.model.data;

import hms.model.met.freqhypstorm.MetEvent;

class GageWatcher extends DataListener
{
  protected Gage gage;
  /**
   * Gage passes itself as both owner and gage; only gage is cleared on detach.
   */
  final Gage owner;



  public GageWatcher(Gage g, TimeSeriesGage tsg, Gage gg)
  {
    super(tsg);
    owner = g;
    gage = gg;
  }



  /**
   * Nulls gage before detaching, so an event arriving during or after detach hits null.
   */
  @Override
  public void detach()
  {
    gage = null;
    super.detach();
  }



  @Override
  public void onNameChanged(String s)
  {
    // The resulting NullPointerException is caught, so events that come after detach are dropped.
    try
    {
      gage.onNameChanged(s);
      gage.notifyDataChanged();
    }
    catch(NullPointerException e) { }
  }



  /**
   * A description change is handled as a units change.
   */
  @Override
  public void onDescriptionChanged(String s)
  {
    try
    {
      gage.onUnitsChanged(s);
      gage.notifyDataChanged();
    }
    catch(NullPointerException e) { }
  }



  @Override
  public void onPairChanged(String s, String s1)
  {
    try
    {
      gage.onNameChanged(s);
      gage.onUnitsChanged(s1);
      gage.notifyDataChanged();
    }
    catch(NullPointerException e) { }
  }



  @Override
  public void onUpdate()
  {
    try
    {
      gage.onDataChanged();
      gage.notifyDataChanged();
    }
    catch(NullPointerException e) { }
  }



  /**
   * The remaining events need no per-event step and only call notifyDataChanged.
   */
  @Override
  public void onMetEvent(MetEvent event)
  {
    try
    {
      gage.notifyDataChanged();
    }
    catch(NullPointerException e) { }
  }



  @Override
  public void onFlagChanged(boolean flag)
  {
    try
    {
      gage.notifyDataChanged();
    }
    catch(NullPointerException e) { }
  }



  @Override
  public void onIndexChanged(int i)
  {
    try
    {
      gage.notifyDataChanged();
    }
    catch(NullPointerException e) { }
  }



  @Override
  public void onRangeChanged(Coordinate start, Coordinate end)
  {
    try
    {
      gage.notifyDataChanged();
    }
    catch(NullPointerException e) { }
  }



  @Override
  public void onCountChanged(int i)
  {
    try
    {
      gage.notifyDataChanged();
    }
    catch(NullPointerException e) { }
  }
}
