package hms.map;

import java.awt.Cursor;

/**
 * Shows the wait cursor over the extent dialog while it is busy; run on the event thread.
 */
class BusyShowTask implements Runnable
{
  final ExtentDialog owner;

  BusyShowTask(ExtentDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }
}
