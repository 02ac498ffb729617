package hms.gui.basin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Rename button of the zone list dialog.
 */
class ZoneRenameListener
  implements ActionListener
{
  ZoneRenameListener(ZoneListDialog paramZoneListDialog)
  {
    this.owner = paramZoneListDialog;
  }
  
  @Override
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    this.owner.openRenameDialog();
  }
  
  final ZoneListDialog owner;
}
