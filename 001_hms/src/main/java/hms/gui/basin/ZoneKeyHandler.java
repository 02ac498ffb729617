package hms.gui.basin;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * The Delete key deletes the zone selected in the zone list dialog.
 */
class ZoneKeyHandler
  extends KeyAdapter
{
  ZoneKeyHandler(ZoneListDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void keyPressed(KeyEvent e)
  {
    if ((e.getKeyCode() == KeyEvent.VK_DELETE) && (this.owner.zoneList.getSelectedIndex() >= 0)) {
      this.owner.deleteSelectedZone();
    }
  }
  
  final ZoneListDialog owner;
}
