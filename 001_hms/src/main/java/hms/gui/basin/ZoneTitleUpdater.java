/*
 * Sets a zone list dialog's title to the resource text followed by the given name in square
 * brackets. It is run on the event thread by updateTitle.
 */
package hms.gui.basin;

import hms.ResourceLoader;

class ZoneTitleUpdater
  implements Runnable
{
  ZoneTitleUpdater(ZoneListDialog owner, String title)
  {
    this.owner = owner;
    this.title = title;
  }
  
  @Override
  public void run()
  {
    this.owner.setTitle(ResourceLoader.getString("ZoneConfigZonesMD_Title") + " [" + this.title + "]");
  }
  
  final ZoneListDialog owner;
  private final String title;
}
