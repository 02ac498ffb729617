package hec.server;

/**
 * A change queued on a server data list until its notify thread sends it:
 * type 0 a lock, 1 an edit, 2 a removal.
 */
public class DataListEvent
{
    public final int type;
    public final long uid;
    public final String name;
    public final boolean lock;

    public DataListEvent(int type, long uid, String name, boolean lock)
    {
        this.type = type;
        this.uid = uid;
        this.name = name;
        this.lock = lock;
    }
}
