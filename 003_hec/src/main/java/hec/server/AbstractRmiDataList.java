/*
 * Lets a subclass supply the storage through createDataStorage, which storage() makes and
 * initialises on first use. Each add, save and remove goes to that storage first; on success the
 * list marks itself modified, records the time and queues a DataListEvent. queue appends the event
 * to _eventList and wakes _notifier, the daemon thread started in the constructor. It also
 * delivers a hec.event.DataListEvent at once to the local DataListListeners, in the caller's
 * thread. Lookups by name scan the whole object array. workspaceClosing saves unsaved changes and
 * stops the thread.
 */
package hec.server;

import hec.csinterface.RmiDataCallback;
import hec.csinterface.RmiDataList;
import hec.csinterface.RmiDataListContainer;
import hec.csinterface.RmiWorkspace;
import hec.event.DataListListener;
import hec.io.DataStorage;
import hec.model.CommonDataList;
import hec.model.CommonDataListContainer;
import hec.model.DataObject;
import hec.model.DataStruct;

import java.lang.ref.SoftReference;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * A data list on the server: the objects of one class that a DataStorage of its subclass keeps,
 * added, saved, removed and found by id or name for the clients, whose callbacks are told of
 * each change, lock and removal by a notifying thread of the list's own.
 */
public abstract class AbstractRmiDataList extends PortableRmiObject implements RmiDataList, CommonDataList, ServerDataList
{
    /** events waiting for the notifying thread */
    final Vector _eventList = new Vector();
    /** the clients' callbacks; one that is gone is dropped when next told */
    final Vector<SoftReference<RmiDataCallback>> _listeners = new Vector<SoftReference<RmiDataCallback>>();
    /**
     * These listeners are called synchronously inside queue. addDataListListener refuses
     * duplicates.
     */
    private final Vector _localListeners = new Vector();
    protected final RmiDataListContainer _rdlc;
    /**
     * Null until storage() first runs, and reload sets it to null again. storage() makes it
     * whenever it is null.
     */
    protected DataStorage _storage;
    private String _objClass;
    /**
     * MIN_VALUE marks "not fetched yet". getUnitSystem asks the container once and then caches the
     * answer.
     */
    private int _unitSystem = Integer.MIN_VALUE;
    private boolean _modified;
    private boolean _shown;
    /**
     * Starts at construction time, and changed() moves it on each successful edit.
     */
    private long _lastModifiedTime = System.currentTimeMillis();
    private final EventNotifyThread _notifier;

    public AbstractRmiDataList(RmiDataListContainer container, String objClass) throws RemoteException
    {
        super();
        // Checked before the notifier is made, so a rejected container leaves no thread running.
        if (container == null)
            throw new IllegalArgumentException("RmiDataListContainer can not be null");
        _rdlc = container;
        _objClass = objClass;
        // Sets the inherited name field to "RmiDataList:" plus the class, for example
        // "RmiDataList:a.B".
        name = "RmiDataList:" + objClass;
        _notifier = new EventNotifyThread(this, objClass);
        // As a daemon, the thread does not keep the JVM alive if workspaceClosing is never called.
        _notifier.setDaemon(true);
        _notifier.start();
    }

    /** The storage the objects are kept in; read on first use. */
    protected abstract DataStorage createDataStorage();

    /**
     * Synchronized so that concurrent first calls make and init only one storage. reload locks the
     * same monitor, so it cannot interleave with this.
     */
    protected synchronized DataStorage storage()
    {
        if (_storage == null)
        {
            _storage = createDataStorage();
            _storage.init();
        }
        return _storage;
    }

    private void queue(DataListEvent event)
    {
        // The event is added under the list's own lock. notify() must be called while holding
        // _notifier's monitor, or it throws IllegalMonitorStateException.
        synchronized (_eventList)
        {
            _eventList.add(event);
        }
        synchronized (_notifier)
        {
            _notifier.notify();
        }
        // Local listeners get only the type and uid; the user and locked fields of the queued
        // event are not passed on.
        hec.event.DataListEvent local = new hec.event.DataListEvent(this, event.type, event.uid);
        // Copying to an array first lets a listener add or remove listeners during the loop
        // without a ConcurrentModificationException.
        Object[] listeners = _localListeners.toArray();
        for (int i = 0; i < listeners.length; i++)
            ((DataListListener)listeners[i]).dataListChanged(local);
    }

    private void changed()
    {
        _modified = true;
        _lastModifiedTime = System.currentTimeMillis();
    }

    public boolean addListener(RmiDataCallback callback)
    {
        if (callback == null)
            return false;
        // The list does not keep a callback alive by itself. Once a callback is collected, get()
        // returns null. The same callback can be added twice.
        _listeners.add(new SoftReference<RmiDataCallback>(callback));
        return true;
    }

    public boolean removeListener(RmiDataCallback callback)
    {
        // Scans from the end and removes only the first match, which is the one added last.
        // Passing null removes a cleared reference, since Objects.equals(null, null) is true.
        for (int i = _listeners.size() - 1; i >= 0; i--)
        {
            if (java.util.Objects.equals(_listeners.get(i).get(), callback))
            {
                _listeners.remove(i);
                return true;
            }
        }
        return false;
    }

    public void addDataListListener(DataListListener listener)
    {
        if (!_localListeners.contains(listener))
            _localListeners.add(listener);
    }

    public void removeDataListListener(DataListListener listener)
    {
        _localListeners.remove(listener);
    }

    public String getObjectClass()
    {
        return _objClass;
    }

    public void setObjectClass(String newType)
    {
        _objClass = newType;
    }

    public String getDataListType()
    {
        return _objClass;
    }

    public CommonDataListContainer getCommonDataListContainer()
    {
        return (CommonDataListContainer)_rdlc;
    }

    public int getUnitSystem()
    {
        if (_unitSystem == Integer.MIN_VALUE)
        {
            try
            {
                _unitSystem = _rdlc.getUnitSystem();
            }
            catch (RemoteException e)
            {
                // Returns 0 without caching it, so the next call asks the container again.
                return 0;
            }
        }
        return _unitSystem;
    }

    public void setUnitSystem(int unitSystem)
    {
        _unitSystem = unitSystem;
    }

    public int getGmtOffset()
    {
        try
        {
            return _rdlc.getGmtOffset();
        }
        catch (RemoteException e)
        {
            return 0;
        }
    }

    public RmiWorkspace getWorkspace()
    {
        try
        {
            return _rdlc.getWorkspace();
        }
        catch (RemoteException e)
        {
            System.out.println(getClass() + ".getWorkspace: error getting Workspace " + e);
            return null;
        }
    }

    public DataObject getObject(long id)
    {
        return (DataObject)storage().loadObject(id, _objClass);
    }

    public DataObject getObject(String objectName)
    {
        DataStruct[] objects = getObjectArray();
        for (int i = 0; objects != null && i < objects.length; i++)
        {
            // The first match in storage order wins, and a null name matches nothing.
            if (objects[i] instanceof DataObject && objectName != null
                    && objectName.equals(((DataObject)objects[i]).getName()))
                return (DataObject)objects[i];
        }
        return null;
    }

    public Object[] getObjects()
    {
        return getObjectArray();
    }

    public DataStruct[] getObjectArray()
    {
        DataStruct[] objects = storage().getObjectList(_objClass);
        // Returns an empty array in place of null, so getObjectCount and removeAll need no null
        // check.
        return objects == null ? new DataStruct[0] : objects;
    }

    public int getObjectCount()
    {
        return getObjectArray().length;
    }

    public boolean doesExist(String objectName)
    {
        return getObject(objectName) != null;
    }

    public DataObject findObjectById(long id, String objectType)
    {
        // A null type or this list's own class is served here; any other class goes to the
        // container.
        if (objectType == null || objectType.equals(_objClass))
            return getObject(id);
        return getCommonDataListContainer().findObjectById(id, objectType);
    }

    /** A new, empty object of the class, named; null when the class can't be made. */
    public DataObject newDataObject(String objectClass, String objectName)
    {
        try
        {
            // A null objectClass means this list's class. The class needs an accessible
            // no-argument constructor. A class that is not a DataObject raises ClassCastException,
            // which is caught below.
            DataObject obj = (DataObject)Class.forName(objectClass == null ? _objClass : objectClass)
                    .getDeclaredConstructor().newInstance();
            obj.setName(objectName);
            // The object is not stored; it reaches the storage only through addNewObject.
            obj.setDataList(this);
            return obj;
        }
        catch (ReflectiveOperationException | ClassCastException e)
        {
            System.out.println(getClass() + ".newDataObject: can't make a " + objectClass + ": " + e);
            return null;
        }
    }

    public Object loadObject(DataObject dataObject)
    {
        return dataObject == null ? null : loadObject(dataObject.getId());
    }

    public Object loadObject(long id)
    {
        return getObject(id);
    }

    public boolean addNewObject(DataObject dataObject)
    {
        // True only when the storage returned a positive id. No user is recorded.
        return addNewObject((Object)dataObject, null) > 0;
    }

    /** Adds the object to the storage and tells the clients; its new id, 0 or less when it failed. */
    public long addNewObject(Object dataObject, String user)
    {
        long id = storage().addNewObject(dataObject);
        // When the storage rejects the object, nothing is marked modified and no event is queued.
        if (id > 0)
        {
            changed();
            // New objects are announced as EDITED, the same type as saves.
            queue(new DataListEvent(hec.event.DataListEvent.EDITED, id, user, false));
        }
        return id;
    }

    public DataObject addNewObject2(Object dataObject, String user)
    {
        long id = addNewObject(dataObject, user);
        return id > 0 ? getObject(id) : null;
    }

    public boolean saveObject(Object dataObject)
    {
        return saveObject(dataObject, null);
    }

    public boolean saveObject(Object dataObject, String user)
    {
        if (!storage().storeObject(dataObject))
            return false;
        changed();
        // A saved object that is not a DataObject is announced with id -1.
        long id = dataObject instanceof DataObject ? ((DataObject)dataObject).getId() : -1L;
        queue(new DataListEvent(hec.event.DataListEvent.EDITED, id, user, false));
        return true;
    }

    public boolean removeObject(long id)
    {
        return removeObject(id, _objClass, null);
    }

    public boolean removeObject(long id, String user)
    {
        return removeObject(id, _objClass, user);
    }

    public boolean removeObject(long id, String objectType, String user)
    {
        // Fetched before removal, because afterwards its name can no longer be read. The event
        // carries that name in the user slot, and falls back to the user only when the object is
        // not found.
        DataObject obj = getObject(id);
        if (!storage().removeObject(id, objectType == null ? _objClass : objectType))
            return false;
        changed();
        queue(new DataListEvent(hec.event.DataListEvent.REMOVED, id, obj == null ? user : obj.getName(), false));
        return true;
    }

    /** Removes every object; how many were removed. */
    public int removeAll()
    {
        DataStruct[] objects = getObjectArray();
        int count = 0;
        for (int i = 0; i < objects.length; i++)
        {
            // Each removal queues its own REMOVED event. Entries that are not DataObjects are
            // skipped and not counted.
            if (objects[i] instanceof DataObject && removeObject(((DataObject)objects[i]).getId()))
                count++;
        }
        return count;
    }

    /** A list with native code overrides this; the list itself has none to call. */
    public Object callNativeMethod(Object arg)
    {
        return null;
    }

    public Object callRemoteNativeMethod(Object arg)
    {
        return callNativeMethod(arg);
    }

    public void fireChangeEvent(long eventId, String user)
    {
        // Queues an event without setting the modified flag or moving the modified time.
        queue(new DataListEvent(hec.event.DataListEvent.EDITED, eventId, user, false));
    }

    public void fileRmiChangeEvent(long eventId, String user)
    {
        fireChangeEvent(eventId, user);
    }

    public void fireLockEvent(int id, boolean locked, String user)
    {
        // The int id is widened to long for the event.
        queue(new DataListEvent(hec.event.DataListEvent.LOCKED, id, user, locked));
    }

    public void fireRmiLockEvent(int id, boolean locked, String user)
    {
        fireLockEvent(id, locked, user);
    }

    /** Saves the storage before a backup is taken of it. */
    public boolean backupData(String backupId)
    {
        return storage().save();
    }

    public boolean backupData(String backupId, String label)
    {
        return backupData(backupId);
    }

    public boolean backupObjectData(String backupId, DataObject dataObject)
    {
        // Short-circuits: if the store fails, save() is not called and the result is false.
        return dataObject != null && storage().storeObject(dataObject) && storage().save();
    }

    public boolean backupObjectData(String backupId, DataObject dataObject, String label)
    {
        return backupObjectData(backupId, dataObject);
    }

    public long getLastModifiedTime()
    {
        return _lastModifiedTime;
    }

    public boolean isModified()
    {
        return _modified;
    }

    public void setModified(boolean modified)
    {
        _modified = modified;
    }

    public boolean isShown()
    {
        return _shown;
    }

    public void setIsShown(boolean shown)
    {
        _shown = shown;
    }

    /** Reads the storage again; the clients are told the list changed. */
    public synchronized boolean reload(String type)
    {
        // Dropping the reference makes storage() build and init a fresh storage. Holding this lock
        // keeps other storage() callers waiting until the new one is ready.
        _storage = null;
        storage();
        // The flag is cleared because the storage now matches what it read. The event has uid -1
        // and carries the type in the user slot.
        _modified = false;
        queue(new DataListEvent(hec.event.DataListEvent.EDITED, -1L, type, false));
        return true;
    }

    public boolean save(String password)
    {
        boolean saved = storage().save();
        // The flag stays set after a failed save, so workspaceClosing will try to save again.
        if (saved)
            _modified = false;
        return saved;
    }

    /** Saves what changed and stops telling the clients. */
    public void workspaceClosing()
    {
        if (_modified)
            save(null);
        // The thread is stopped even when the save fails.
        _notifier.stopThread();
        synchronized (_notifier)
        {
            // Wakes the thread if it is waiting, so that it sees the stop request.
            _notifier.notify();
        }
    }
}
