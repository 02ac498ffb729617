package hms.gui.cloud;

import hms.model.met.snow.SnowMetElement;
import hms.model.met.snow.SnowMetElementAdapter;

/**
 * Forwards events from the temperature index snow element to the panel.
 * If the panel that is to receive the event listener should be released
 * the listener associated with it will be released, and this class will set its
 * target to null, rather than attempt to remove from the list of registered listeners.
 */
class SnowMetListener extends SnowMetElementAdapter
{
  private TempIndexPanel panel;
  final TempIndexPanel owner;

  public SnowMetListener(TempIndexPanel owner, 
                         TempIndexPanel panel, 
                         SnowMetElement snowElement)
  {
    super(snowElement);
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public void release()
  {
    // Clearing panel makes any later event throw NullPointerException, which each handler
    // swallows.
    super.release();
    panel = null;
  }

  @Override
  public void lapseRateChanged(hms.ParameterValue value)
  {
    try { panel.updateLapseText(); }
    catch (NullPointerException npe) { }
  }

  @Override
  public void gageChanged(String s)
  {
    // false queues the update, because events can arrive off the event thread.
    try { panel.syncGageSelection(false); }
    catch (NullPointerException npe) { }
  }

  @Override
  public void precipIndexChanged(hms.ParameterValue value)
  {
    try { panel.updateSubPrecipText(); }
    catch (NullPointerException npe) { }
  }

  @Override
  public void subbasinNameChanged(String s)
  {
    // Events from a released listener land on a null panel and are ignored.
    try { panel.setSubbasinName(s); }
    catch (NullPointerException npe) { }
  }
}
