package hms.model.basin;

/**
 * Hears the changes of a zone configuration (ZoneSet): zones added, removed or renamed, and the
 * configuration renamed. It registers with the set when made and leaves it on detach; subclasses
 * override the callbacks they need.
 */
public abstract class ZoneListenerAdapter {

    protected ZoneSet zoneSet;

    public ZoneListenerAdapter(ZoneSet zoneSet) {
        this.zoneSet = zoneSet;
        if (zoneSet != null) {
            zoneSet.addListener(this);
        }
    }

    public void detach() {
        if (zoneSet != null) {
            zoneSet.removeListener(this);
        }
        zoneSet = null;
    }

    public void onZoneAdded(Zone zone) {
    }

    public void onZoneRemoved(Zone zone) {
    }

    /** A zone of the set was renamed. */
    public void onZoneChanged(Zone zone) {
    }

    /** The set was renamed. */
    public void onNameChanged(String newName, String oldName) {
    }
}
