package hms.gui.basin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The New button of the zone list dialog.
 */
class ZoneNewListener
  implements ActionListener
{
  ZoneNewListener(ZoneListDialog paramZoneListDialog)
  {
    this.owner = paramZoneListDialog;
  }
  
  @Override
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    this.owner.openNewZoneDialog();
  }
  
  final ZoneListDialog owner;
}
