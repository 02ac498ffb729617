package hms.gui.basin;

import hms.ResourceLoader;

/**
 * Sets the title as "<title> [name]".
 */
class ZoneTitleUpdater
  implements Runnable
{
  ZoneTitleUpdater(ZoneListDialog paramZoneListDialog, String paramString)
  {
    this.owner = paramZoneListDialog;
    this.title = paramString;
  }
  
  @Override
  public void run()
  {
    // Uses the name captured when queued; queued updates apply in order, so the last one wins.
    this.owner.setTitle(ResourceLoader.getString("ZoneConfigZonesMD_Title") + " [" + this.title + "]");
  }
  
  final ZoneListDialog owner;
  private final String title;
}
