package hms.gui.basin;

import hms.model.basin.Zone;
import hms.model.basin.ZoneSorter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;

/**
 * A zone was added or changed: the zone list dialog lists the zones of its set again, in zone
 * order, and selects the named zone. Nothing happens before the list is built.
 */
class HeadingApplier
  implements Runnable
{
  HeadingApplier(ZoneListDialog paramZoneListDialog, String paramString)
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
    List localList = new ArrayList(this.owner.zone.getZones());
    Collections.sort(localList, new ZoneSorter());
    DefaultListModel localDefaultListModel = new DefaultListModel();
    Iterator localIterator = localList.iterator();
    while (localIterator.hasNext()) {
      localDefaultListModel.addElement(((Zone)localIterator.next()).getName());
    }
    this.owner.zoneList.setModel(localDefaultListModel);
    this.owner.zoneList.setSelectedValue(this.name, true);
  }
  
  final ZoneListDialog owner;
  private final String name;
}
