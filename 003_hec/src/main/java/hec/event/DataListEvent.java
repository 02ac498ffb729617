package hec.event;

import java.util.EventObject;

/**
 * A data list changed: an object was locked (LOCKED), edited (EDITED) or removed (REMOVED).
 */
public class DataListEvent extends EventObject
{
    public static final int LOCKED = 0;
    public static final int EDITED = 1;
    public static final int REMOVED = 2;

    private final int _type;
    private final long _id;

    public DataListEvent(Object dataList, int type, long id)
    {
        super(dataList);
        _type = type;
        _id = id;
    }

    public int getType()
    {
        return _type;
    }

    public long getId()
    {
        return _id;
    }
}
