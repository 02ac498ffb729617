package hec.event;

import java.io.Serializable;

/**
 * An event on one object of a data list: its id, name and class.
 */
public abstract class AbstractDataEvent implements Serializable
{
    protected final long _id;
    protected final String _name;
    protected final String _objectClass;

    protected AbstractDataEvent(long id, String name, String objectClass)
    {
        _id = id;
        _name = name;
        _objectClass = objectClass;
    }

    public long getId()
    {
        return _id;
    }

    public String getName()
    {
        return _name;
    }

    public String getObjectClass()
    {
        return _objectClass;
    }
}
