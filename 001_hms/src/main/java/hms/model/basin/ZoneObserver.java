package hms.model.basin;

/**
 * A zone configuration listener that hears a rename of the set as the pair of its new and old
 * names.
 */
public abstract class ZoneObserver extends ZoneListenerAdapter {

    public ZoneObserver(ZoneSet zoneSet) {
        super(zoneSet);
    }

    public void onPairChanged(String newName, String oldName) {
    }

    @Override
    public void onNameChanged(String newName, String oldName) {
        onPairChanged(newName, oldName);
    }
}
