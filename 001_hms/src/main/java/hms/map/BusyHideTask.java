package hms.map;

import java.awt.Cursor;

/**
 * Restores the normal cursor over the extent dialog once it is no longer busy; run on the event
 * thread.
 */
class BusyHideTask implements Runnable
{
  final ExtentDialog owner;

  BusyHideTask(ExtentDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    owner.setCursor(Cursor.getDefaultCursor());
  }
}
