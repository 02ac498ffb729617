package hec.model;

import hec.event.LockEvent;
import hec.lang.DataObjectReference;
import hec.lang.NamedType;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

/**
 * The base of data list objects: id, name, description, the list it belongs to, and whether
 * its data is loaded and current.
 */
public abstract class AbstractDataObject extends NamedType implements DataObject
{
    protected long _id = -1;
    protected transient CommonDataList _dataList;
    protected transient boolean _loaded;
    protected transient boolean _outOfDateData;
    protected List _references;
    /** tells of changes to the object's properties; not stored with the object, made anew when it is read */
    protected transient PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);
    /** while set, setModified changes nothing (as while the object's data is being loaded) */
    protected transient boolean _ignoreModifiedEvents;

    public AbstractDataObject()
    {
        super();
    }

    public long getId()
    {
        return _id;
    }

    public void setId(long id)
    {
        _id = id;
    }

    public CommonDataList getDataList()
    {
        return _dataList;
    }

    public void setDataList(CommonDataList dataList)
    {
        _dataList = dataList;
    }

    public boolean isLoaded()
    {
        return _loaded;
    }

    public void setLoaded(boolean loaded)
    {
        _loaded = loaded;
    }

    /** marks the data as changed in the list, to be loaded again */
    public void setOutOfDate(boolean outOfDate)
    {
        _outOfDateData = outOfDate;
    }

    /** the base has nothing more to load */
    public boolean loadData()
    {
        return true;
    }

    /** the object is its own data record */
    public DataStruct getData()
    {
        return this;
    }

    public void addObjectReference(DataObjectReference reference)
    {
        if (_references == null)
            _references = new ArrayList();
        if (!_references.contains(reference))
            _references.add(reference);
    }

    public DataObjectReference[] getObjectReferences()
    {
        return _references == null ? new DataObjectReference[0]
                : (DataObjectReference[])_references.toArray(new DataObjectReference[_references.size()]);
    }

    public CommonDataListContainer getCommonDataListContainer()
    {
        return _dataList == null ? null : _dataList.getCommonDataListContainer();
    }

    public boolean getIgnoreModifiedEvents()
    {
        return _ignoreModifiedEvents;
    }

    public void setIgnoreModifiedEvents(boolean ignore)
    {
        _ignoreModifiedEvents = ignore;
    }

    public void setModified(boolean modified)
    {
        if (_ignoreModifiedEvents)
            return;
        super.setModified(modified);
    }

    /**
     * Saves the object through its data list.
     * @return false when it belongs to no list or the list can't save it
     */
    public boolean save()
    {
        return _dataList != null && _dataList.saveObject(this);
    }

    /** tells the other users of the object's list that it changed, through the list's server */
    public void notifyObservers()
    {
        if (_dataList != null)
            _dataList.fireChangeEvent(_id, System.getProperty("user.name"));
    }

    /** told when the object is locked or unlocked on the server; subclasses that care override it */
    public void locked(LockEvent lockEvent)
    {
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        _propertyChangeSupport = new PropertyChangeSupport(this);
    }

    public Object clone() throws CloneNotSupportedException
    {
        AbstractDataObject copy = (AbstractDataObject)super.clone();
        copy._propertyChangeSupport = new PropertyChangeSupport(copy);
        return copy;
    }

    /** takes the id, name and description of the given object */
    public void copyInto(AbstractDataObject o)
    {
        if (o == null)
            return;
        _id = o._id;
        _name = o._name;
        _description = o._description;
    }

    public void copyInto(DataStruct s)
    {
        if (s instanceof AbstractDataObject)
            copyInto((AbstractDataObject)s);
    }
}
