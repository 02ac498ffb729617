package hms.gui.basin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Description button of the zone list dialog.
 */
class ZoneDescriptionListener
  implements ActionListener
{
  ZoneDescriptionListener(ZoneListDialog paramZoneListDialog)
  {
    this.owner = paramZoneListDialog;
  }
  
  @Override
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    this.owner.openDescriptionDialog();
  }
  
  final ZoneListDialog owner;
}
