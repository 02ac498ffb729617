package hms.command.edit;

import hms.ErrorProcessor;
import hms.model.basin.Zone;
import hms.model.basin.ZoneSet;

/**
 * Removes one zone, by name, from a zone configuration. Runs on a pooled thread.
 */
public class ZoneRemovalTask implements Runnable {

  private ZoneSet zoneSet;
  private String zoneName;

  public ZoneRemovalTask(ZoneSet zoneSet, String zoneName) {
    this.zoneSet = zoneSet;
    this.zoneName = zoneName;
  }

  public void run() {
    try {
      Zone zone = zoneSet.findZone(zoneName);
      if (zone != null) {
        zoneSet.getZones().remove(zone);
        // The basin file holds the zones, so it is written again at the next save.
        zoneSet.getBasin().setModelDirty(true);
      }
    }
    catch (Throwable e) {
      ErrorProcessor.notifyError(e);
    }
  }
}
