package hms.gui.basin;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * A zone was removed: its name leaves the zone list dialog's list. Nothing happens before the
 * list is built.
 */
class TitleApplier
  implements Runnable
{
  TitleApplier(ZoneListDialog paramZoneListDialog, String paramString)
  {
    this.owner = paramZoneListDialog;
    this.name = paramString;
  }
  
  @Override
  public void run()
  {
    if (this.owner.zoneList == null) {
      return;
    }
    ListModel localListModel = this.owner.zoneList.getModel();
    if ((localListModel instanceof DefaultListModel)) {
      ((DefaultListModel)localListModel).removeElement(this.name);
    }
  }
  
  final ZoneListDialog owner;
  private final String name;
}
