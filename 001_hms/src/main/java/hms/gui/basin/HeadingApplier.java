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
  HeadingApplier(ZoneListDialog owner, String name)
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
    List zones = new ArrayList(this.owner.zone.getZones());
    Collections.sort(zones, new ZoneSorter());
    DefaultListModel model = new DefaultListModel();
    Iterator iterator = zones.iterator();
    while (iterator.hasNext()) {
      model.addElement(((Zone)iterator.next()).getName());
    }
    this.owner.zoneList.setModel(model);
    this.owner.zoneList.setSelectedValue(this.name, true);
  }
  
  final ZoneListDialog owner;
  private final String name;
}
