package hms.gui.basin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Description button of the zone list dialog.
 */
class ZoneDescriptionListener
  implements ActionListener
{
  ZoneDescriptionListener(ZoneListDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    this.owner.openDescriptionDialog();
  }
  
  final ZoneListDialog owner;
}
