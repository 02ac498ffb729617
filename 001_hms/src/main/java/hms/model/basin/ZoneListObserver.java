package hms.model.basin;

import java.util.List;

/**
 * Hears the changes of the element names of a zone. It registers with the zone when made and
 * leaves it on detach; subclasses override the callbacks they need.
 */
public abstract class ZoneListObserver {

    protected Zone zone;

    public ZoneListObserver(Zone zone) {
        this.zone = zone;
        if (zone != null) {
            zone.addListener(this);
        }
    }

    public void detach() {
        if (zone != null) {
            zone.removeListener(this);
        }
        zone = null;
    }

    public void onNameAdded(String name) {
    }

    public void onNameRemoved(String name) {
    }

    /** A member was renamed; the names are the members' now. */
    public void onListChanged(List names) {
    }
}
