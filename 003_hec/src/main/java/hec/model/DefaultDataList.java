/*
 * Keeps a client-side table of one server data list's objects, keyed by their Long id and filled
 * lazily: each reader calls ensureInit, which runs init once to pull the objects (fetching proxied
 * ones by id) and then registers a callback. Through that callback, server edits, removals and
 * locks update the table and reach the listeners. Writes (addNewObject, saveObject, removeObject,
 * removeAll) go to the RmiDataList first, and the local table changes only when the server
 * accepts. _objectsArray caches the table's values for getObjectArray and Itr, and each change to
 * _objects sets it to null so it is rebuilt. workspaceClosing empties the table and clears _initd,
 * so the next read loads again.
 */
package hec.model;

import hec.csinterface.DataCallBack;
import hec.csinterface.RmiDataCallback;
import hec.csinterface.RmiDataList;
import hec.event.AbstractDataEvent;
import hec.event.DataChangeEvent;
import hec.event.DataListEvent;
import hec.event.DataListListener;
import hec.event.LockEvent;
import hec.server.RmiDataCallbackImpl;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The client's copy of one of a workspace's data lists: read from the server list when first
 * used, keyed by object id; additions, saves and removals go to the server and are told to
 * the list's listeners.
 */
public class DefaultDataList implements DataList
{
    /**
     * May be null; methods then skip the server and return false, -1, null or 0, or do nothing,
     * except loadObject, which returns its argument.
     */
    protected transient RmiDataList _rmiDataList;
    protected transient DataListContainer _dataListContainer;
    /**
     * Also returned by getObjectClass.
     */
    protected final String _dataListType;
    /** the class of the list's objects (its type) */
    protected String _objClass;
    /** whether the server list is shown, as read with its objects */
    protected boolean _shown;
    private transient RmiDataCallback _callback;
    /**
     * Keys are Long ids, so an object put with an id already held replaces the old one.
     */
    protected Hashtable _objects = new Hashtable();
    /**
     * Package-visible so Itr can read it; null means it must be rebuilt from _objects.
     */
    DataObject[] _objectsArray;
    private String _modelName;
    /**
     * Set before the server is read and left true when there is no server list, so ensureInit does
     * not retry on every read; only a failed read resets it.
     */
    protected boolean _initd;
    /**
     * Set by additions and removals; cleared only by a saveAll that succeeds.
     */
    private boolean _modified;
    /**
     * Holds each listener once; fire walks a copy of it.
     */
    private final List _listeners = new ArrayList();

    public DefaultDataList(RmiDataList rmiDataList, DataListContainer dataListContainer, String dataListType)
    {
        _rmiDataList = rmiDataList;
        _dataListContainer = dataListContainer;
        _dataListType = dataListType;
        // Starting _objClass at the type makes newDataObject instantiate the class whose name is
        // the list type.
        _objClass = dataListType;
    }

    protected String getUser()
    {
        // The user name sent with each server write.
        return System.getProperty("user.name");
    }

    public boolean hasBeenInitd()
    {
        return _initd;
    }

    /**
     * Reads the objects from the server list (an object the server stands in for by a proxy is
     * fetched by its id) and registers for the list's changes.
     * @return false if the server list can't be read
     */
    public synchronized boolean init()
    {
        // Cleared first so that a re-read drops objects the server no longer holds.
        _objects.clear();
        _objectsArray = null;
        _initd = true;
        if (_rmiDataList == null)
            return false;
        try
        {
            Object[] objects = _rmiDataList.getObjects();
            _shown = _rmiDataList.isShown();
            for (int i = 0; objects != null && i < objects.length; i++)
            {
                // A proxy carries only an id, so its object is fetched one call at a time;
                // addDataObject skips a null result.
                if (objects[i] instanceof DataObjectProxy)
                    addDataObject(_rmiDataList.getObject(((DataObjectProxy)objects[i]).id));
                else if (objects[i] instanceof DataObject)
                    put((DataObject)objects[i]);
            }
        }
        catch (RemoteException e)
        {
            System.out.println(getClass().getName() + ".init: can't read " + _dataListType + ": " + e);
            _initd = false;
            return false;
        }
        // Registration follows only a successful read; register does nothing more once a callback
        // exists.
        register();
        return true;
    }

    /**
     * Registers the list, once, for the changes of its server list: an object edited there is
     * marked out of date (or read, when new), one removed there is dropped, a lock reaches the
     * object, and the list's listeners are told.
     * @return false when there is no server list or it can't be reached
     */
    protected boolean register()
    {
        if (_rmiDataList == null)
            return false;
        // Already registered: no second callback is added.
        if (_callback != null)
            return true;
        try
        {
            _callback = new RmiDataCallbackImpl(new ServerChanges(this));
            return _rmiDataList.addListener(_callback);
        }
        catch (RemoteException e)
        {
            // Dropping the failed callback lets a later call try again.
            _callback = null;
            System.out.println(getClass().getName() + ".register: " + e);
            return false;
        }
    }

    /** takes an object read from the server into the list */
    protected void addDataObject(DataObject dataObject)
    {
        if (dataObject != null)
            put(dataObject);
    }

    public DataListContainer getDataListContainer()
    {
        return _dataListContainer;
    }

    /** a change made on the server side */
    void serverChanged(AbstractDataEvent event)
    {
        long id = event.getId();
        // A lock reaches the held object only if it is an AbstractDataObject, but the listeners
        // are told even when the id is not held.
        if (event instanceof LockEvent)
        {
            Object o = _objects.get(Long.valueOf(id));
            if (o instanceof AbstractDataObject)
                ((AbstractDataObject)o).locked((LockEvent)event);
            fire(DataListEvent.LOCKED, id);
            return;
        }
        // Events that are neither locks nor data changes are ignored.
        if (!(event instanceof DataChangeEvent))
            return;
        if (((DataChangeEvent)event).getType() == DataChangeEvent.REMOVED)
        {
            _objects.remove(Long.valueOf(id));
            _objectsArray = null;
            fire(DataListEvent.REMOVED, id);
            return;
        }
        // For an edit, a held AbstractDataObject is marked out of date, an unknown id is fetched
        // from the server, and any other held object is left as is; in each case the listeners
        // then get EDITED.
        Object held = _objects.get(Long.valueOf(id));
        if (held instanceof AbstractDataObject)
        {
            // the object held (and perhaps being edited) stays; its data is read again when next loaded
            ((AbstractDataObject)held).setOutOfDate(true);
        }
        else if (held == null)
        {
            try
            {
                addDataObject(_rmiDataList.getObject(id));
            }
            catch (RemoteException e)
            {
                System.out.println(getClass().getName() + ".serverChanged: " + e);
                // If the fetch fails, no event is fired.
                return;
            }
        }
        fire(DataListEvent.EDITED, id);
    }

    /** hands the server list's events to the list */
    private static class ServerChanges implements DataCallBack
    {
        private final DefaultDataList _list;

        ServerChanges(DefaultDataList list)
        {
            _list = list;
        }

        public void notify(AbstractDataEvent event)
        {
            _list.serverChanged(event);
        }
    }

    private synchronized void put(DataObject o)
    {
        // The object is tied to this list before it becomes visible in the table.
        o.setDataList(this);
        _objects.put(Long.valueOf(o.getId()), o);
        _objectsArray = null;
    }

    private void ensureInit()
    {
        if (!_initd)
            init();
    }

    public String getModelName()
    {
        return _modelName;
    }

    public void setModelName(String modelName)
    {
        _modelName = modelName;
    }

    public String getObjectClass()
    {
        return _dataListType;
    }

    public String getDataListType()
    {
        return _dataListType;
    }

    public CommonDataListContainer getCommonDataListContainer()
    {
        return _dataListContainer;
    }

    public DataObject getObject(long id)
    {
        ensureInit();
        return (DataObject)_objects.get(Long.valueOf(id));
    }

    public DataObject getObject(String name)
    {
        ensureInit();
        // Walks a copy of the values; the first name equal ignoring case wins, and with duplicate
        // names the table's order decides which one that is. A null name matches nothing.
        for (Iterator it = new ArrayList(_objects.values()).iterator(); it.hasNext();)
        {
            DataObject o = (DataObject)it.next();
            if (o.getName() != null && o.getName().equalsIgnoreCase(name))
                return o;
        }
        return null;
    }

    public DataObject[] getObjects()
    {
        // The cast holds because getObjectArray always builds a DataObject[].
        return (DataObject[])getObjectArray();
    }

    public synchronized DataStruct[] getObjectArray()
    {
        ensureInit();
        if (_objectsArray == null)
            _objectsArray = (DataObject[])_objects.values().toArray(new DataObject[_objects.size()]);
        return _objectsArray;
    }

    /** the names of the list's objects */
    public Vector getNamesVector()
    {
        DataStruct[] objs = getObjectArray();
        Vector names = new Vector(objs.length);
        for (int i = 0; i < objs.length; i++)
            names.addElement(((DataObject)objs[i]).getName());
        return names;
    }

    public int getObjectCount()
    {
        return getObjectArray().length;
    }

    public Iterator iterator()
    {
        return new Itr(this);
    }

    public boolean doesExist(String name)
    {
        return getObject(name) != null;
    }

    public DataObject findObjectById(long id, String objectType)
    {
        // A null type or this list's own type is looked up here; other types go to the container,
        // or give null without one.
        if (objectType == null || objectType.equals(_dataListType))
            return getObject(id);
        return _dataListContainer == null ? null : _dataListContainer.findObjectById(id, objectType);
    }

    /** a new object of the class, named, belonging to this list (not yet added) */
    /** A new object of the list's class (its type) with the name and description given. */
    public DataObject newDataObject(String name, String description)
    {
        try
        {
            // Needs a no-argument constructor of _objClass; a failure, or a class that is not a
            // DataObject, gives null. The new object is not put into the table.
            DataObject o = (DataObject)Class.forName(_objClass).getDeclaredConstructor().newInstance();
            o.setName(name);
            o.setDescription(description);
            o.setDataList(this);
            return o;
        }
        catch (ReflectiveOperationException | ClassCastException e)
        {
            System.out.println(getClass().getName() + ".newDataObject: can't make " + _objClass + ": " + e);
            return null;
        }
    }

    /** the object as the server holds it now */
    public Object loadObject(DataObject dataObject)
    {
        if (_rmiDataList == null || dataObject == null)
            return dataObject;
        try
        {
            // The fresh copy is returned but not put into the table.
            return _rmiDataList.getObject(dataObject.getId());
        }
        catch (RemoteException e)
        {
            System.out.println(getClass().getName() + ".loadObject: " + e);
            return null;
        }
    }

    public boolean addNewObject(DataObject dataObject)
    {
        if (dataObject == null || _rmiDataList == null)
            return false;
        try
        {
            // The server assigns the id; a negative id means it refused the object.
            long id = _rmiDataList.addNewObject(dataObject, getUser());
            if (id < 0)
                return false;
            dataObject.setId(id);
            // Must run before put: a first init clears _objects and would otherwise drop the
            // object just added.
            ensureInit();
            put(dataObject);
            setModified(true);
            fire(DataListEvent.EDITED, id);
            return true;
        }
        catch (RemoteException e)
        {
            System.out.println(getClass().getName() + ".addNewObject: " + e);
            return false;
        }
    }

    public boolean saveObject(Object dataObject)
    {
        if (!(dataObject instanceof DataObject) || _rmiDataList == null)
            return false;
        try
        {
            // If the server refuses, the object keeps its modified flag.
            if (!_rmiDataList.saveObject(dataObject, getUser()))
                return false;
            DataObject o = (DataObject)dataObject;
            o.setModified(false);
            // Same order as in addNewObject: init before put.
            ensureInit();
            put(o);
            fire(DataListEvent.EDITED, o.getId());
            return true;
        }
        catch (RemoteException e)
        {
            System.out.println(getClass().getName() + ".saveObject: " + e);
            return false;
        }
    }

    /**
     * Removes every object of the list on the server and here; the listeners are told of each.
     * @return the number removed, or -1 when the server list can't remove them
     */
    public int removeAll()
    {
        if (_rmiDataList == null)
            return -1;
        int removed;
        try
        {
            removed = _rmiDataList.removeAll();
        }
        catch (RemoteException e)
        {
            System.out.println(getClass().getName() + ".removeAll: " + e);
            return -1;
        }
        // The local table is cleared only after the server call succeeds. Listeners hear of each
        // id held here, whatever the server counted; for example, a server count of 5 with 3 held
        // here returns 5 and fires 3 REMOVED events.
        Object[] ids = _objects.keySet().toArray();
        _objects.clear();
        _objectsArray = null;
        // A count of 0 leaves the modified flag as it was.
        if (removed > 0)
            setModified(true);
        for (int i = 0; i < ids.length; i++)
            fire(DataListEvent.REMOVED, ((Long)ids[i]).longValue());
        return removed;
    }

    public boolean removeObject(long id)
    {
        if (_rmiDataList == null)
            return false;
        try
        {
            if (!_rmiDataList.removeObject(id, getUser()))
                return false;
            // The local copy goes only when the server confirms the removal.
            _objects.remove(Long.valueOf(id));
            _objectsArray = null;
            setModified(true);
            fire(DataListEvent.REMOVED, id);
            return true;
        }
        catch (RemoteException e)
        {
            System.out.println(getClass().getName() + ".removeObject: " + e);
            return false;
        }
    }

    public Object callNativeMethod(Object arg)
    {
        try
        {
            return _rmiDataList == null ? null : _rmiDataList.callRemoteNativeMethod(arg);
        }
        catch (RemoteException e)
        {
            System.out.println(getClass().getName() + ".callNativeMethod: " + e);
            return null;
        }
    }

    public boolean backupData(String backupId)
    {
        try
        {
            return _rmiDataList != null && _rmiDataList.backupData(backupId, getUser());
        }
        catch (RemoteException e)
        {
            // A failure gives false with no message.
            return false;
        }
    }

    public boolean backupObjectData(String backupId, DataObject dataObject)
    {
        try
        {
            return _rmiDataList != null && _rmiDataList.backupObjectData(backupId, dataObject, getUser());
        }
        catch (RemoteException e)
        {
            return false;
        }
    }

    public void fireChangeEvent(long eventId, String user)
    {
        try
        {
            if (_rmiDataList != null)
                _rmiDataList.fileRmiChangeEvent(eventId, user);
        }
        catch (RemoteException e)
        {
            System.out.println(getClass().getName() + ".fireChangeEvent: " + e);
        }
    }

    public void fireLockEvent(int id, boolean locked, String user)
    {
        try
        {
            if (_rmiDataList != null)
                _rmiDataList.fireRmiLockEvent(id, locked, user);
        }
        catch (RemoteException e)
        {
            System.out.println(getClass().getName() + ".fireLockEvent: " + e);
        }
    }

    public int getGmtOffset()
    {
        // Offset 0 when there is no container.
        return _dataListContainer == null ? 0 : _dataListContainer.getGmtOffset();
    }

    public long getLastModifiedTime()
    {
        try
        {
            // 0 also stands for an unreachable server.
            return _rmiDataList == null ? 0 : _rmiDataList.getLastModifiedTime();
        }
        catch (RemoteException e)
        {
            return 0;
        }
    }

    public boolean isModified()
    {
        return _modified;
    }

    public void setModified(boolean modified)
    {
        _modified = modified;
    }

    /** saves the changed objects, then the list */
    public boolean saveAll(String name)
    {
        boolean ok = true;
        for (Iterator it = new ArrayList(_objects.values()).iterator(); it.hasNext();)
        {
            DataObject o = (DataObject)it.next();
            // Only objects that are loaded and modified are sent. One failed save still lets the
            // others be tried, but the list itself is then not saved.
            if (o.isLoaded() && o.isModified() && !saveObject(o))
                ok = false;
        }
        if (!ok || _rmiDataList == null)
            return false;
        try
        {
            ok = _rmiDataList.save(name);
        }
        catch (RemoteException e)
        {
            System.out.println(getClass().getName() + ".saveAll: " + e);
            return false;
        }
        // The flag is cleared only when the server saved the list.
        if (ok)
            setModified(false);
        return ok;
    }

    public void workspaceClosing()
    {
        try
        {
            if (_rmiDataList != null)
                _rmiDataList.workspaceClosing();
        }
        catch (RemoteException e)
        {
            System.out.println(getClass().getName() + ".workspaceClosing: " + e);
        }
        // The local table is emptied even if the server call failed. The callback stays
        // registered, so a later init does not register again.
        _objects.clear();
        _objectsArray = null;
        _initd = false;
    }

    public void addDataListListener(DataListListener listener)
    {
        // Equality decides duplicates, so adding the same listener twice keeps one entry.
        if (!_listeners.contains(listener))
            _listeners.add(listener);
    }

    public void removeDataListListener(DataListListener listener)
    {
        _listeners.remove(listener);
    }

    private void fire(int type, long id)
    {
        DataListEvent e = new DataListEvent(this, type, id);
        // The listeners are copied before the calls, so a listener may add or remove listeners
        // while being told.
        Object[] ls = _listeners.toArray();
        for (int i = 0; i < ls.length; i++)
            ((DataListListener)ls[i]).dataListChanged(e);
    }
}
