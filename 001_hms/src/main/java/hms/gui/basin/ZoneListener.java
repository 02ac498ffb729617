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
  ZoneListener(ZoneListDialog paramZoneListDialog1, ZoneListDialog paramZoneListDialog2, ZoneSet paramZoneSet)
  {
    super(paramZoneSet);
    this.owner = paramZoneListDialog1;
    this.dialog = paramZoneListDialog2;
  }
  
  @Override
  public void detach()
  {
    super.detach();
    this.dialog = null;
  }
  
  @Override
  public void onZoneAdded(Zone paramZone)
  {
    if (this.dialog != null) {
      this.dialog.applyHeading(paramZone.getName());
    }
  }
  
  @Override
  public void onZoneChanged(Zone paramZone)
  {
    if (this.dialog != null) {
      this.dialog.applyHeading(paramZone.getName());
    }
  }
  
  @Override
  public void onZoneRemoved(Zone paramZone)
  {
    if (this.dialog != null) {
      this.dialog.applyTitle(paramZone.getName());
    }
  }
  
  @Override
  public void onNameChanged(String paramString1, String paramString2)
  {
    if (this.dialog != null) {
      this.dialog.updateTitle(paramString1);
    }
  }
  
  final ZoneListDialog owner;
  private ZoneListDialog dialog;
}
