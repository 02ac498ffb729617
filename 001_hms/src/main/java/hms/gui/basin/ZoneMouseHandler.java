package hms.gui.basin;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on a zone in the zone list dialog opens its rename dialog.
 */
class ZoneMouseHandler
  extends MouseAdapter
{
  ZoneMouseHandler(ZoneListDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void mouseClicked(MouseEvent e)
  {
    if ((e.getClickCount() == 2) && (this.owner.zoneList.getSelectedIndex() >= 0)) {
      this.owner.openRenameDialog();
    }
  }
  
  final ZoneListDialog owner;
}
