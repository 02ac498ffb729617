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
  TitleApplier(ZoneListDialog owner, String name)
  {
    this.owner = owner;
    this.name = name;
  }
  
  @Override
  public void run()
  {
    if (this.owner.zoneList == null) {
      return;
    }
    ListModel model = this.owner.zoneList.getModel();
    if ((model instanceof DefaultListModel)) {
      ((DefaultListModel)model).removeElement(this.name);
    }
  }
  
  final ZoneListDialog owner;
  private final String name;
}
