package hec.event;

/**
 * An object of a data list was edited (type EDITED) or removed (type REMOVED).
 */
public class DataChangeEvent extends AbstractDataEvent
{
    public static final int EDITED = 1;
    public static final int REMOVED = 2;

    private final int _type;

    public DataChangeEvent(int type, long id, String name, String objectClass)
    {
        super(id, name, objectClass);
        _type = type;
    }

    public int getType()
    {
        return _type;
    }
}
