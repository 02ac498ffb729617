package hms.gui.basin;

import hms.model.basin.Zone;
import hms.model.basin.ZoneListenerAdapter;
import hms.model.basin.ZoneSet;

/**
 * Keeps the zone list dialog in step with its zone set: an added or changed zone lists the zones
 * again, a removed one leaves the list, and a renamed set renames the dialog. After detach the
 * dialog is gone, so late events do nothing.
 */
class ZoneListener
  extends ZoneListenerAdapter
{
  ZoneListener(ZoneListDialog owner, ZoneListDialog dialog, ZoneSet zoneSet)
  {
    super(zoneSet);
    this.owner = owner;
    this.dialog = dialog;
  }
  
  @Override
  public void detach()
  {
    super.detach();
    this.dialog = null;
  }
  
  @Override
  public void onZoneAdded(Zone zone)
  {
    if (this.dialog != null) {
      this.dialog.applyHeading(zone.getName());
    }
  }
  
  @Override
  public void onZoneChanged(Zone zone)
  {
    if (this.dialog != null) {
      this.dialog.applyHeading(zone.getName());
    }
  }
  
  @Override
  public void onZoneRemoved(Zone zone)
  {
    if (this.dialog != null) {
      this.dialog.applyTitle(zone.getName());
    }
  }
  
  @Override
  public void onNameChanged(String newName, String oldName)
  {
    if (this.dialog != null) {
      this.dialog.updateTitle(newName);
    }
  }
  
  final ZoneListDialog owner;
  private ZoneListDialog dialog;
}
