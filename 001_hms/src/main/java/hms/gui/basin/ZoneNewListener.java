package hms.gui.basin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The New button of the zone list dialog.
 */
class ZoneNewListener
  implements ActionListener
{
  ZoneNewListener(ZoneListDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    this.owner.openNewZoneDialog();
  }
  
  final ZoneListDialog owner;
}
