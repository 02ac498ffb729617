package hms.gui.basin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Rename button of the zone list dialog.
 */
class ZoneRenameListener
  implements ActionListener
{
  ZoneRenameListener(ZoneListDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    this.owner.openRenameDialog();
  }
  
  final ZoneListDialog owner;
}
