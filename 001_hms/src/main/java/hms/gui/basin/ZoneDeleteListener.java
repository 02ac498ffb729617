package hms.gui.basin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Delete button of the zone list dialog.
 */
class ZoneDeleteListener
  implements ActionListener
{
  ZoneDeleteListener(ZoneListDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    this.owner.deleteSelectedZone();
  }
  
  final ZoneListDialog owner;
}
