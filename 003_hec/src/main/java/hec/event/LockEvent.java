package hec.event;

/**
 * An object of a data list was locked for editing or unlocked.
 */
public class LockEvent extends AbstractDataEvent
{
    private final boolean _locked;

    public LockEvent(long id, String name, String objectClass, boolean locked)
    {
        super(id, name, objectClass);
        _locked = locked;
    }

    public boolean isLocked()
    {
        return _locked;
    }
}
