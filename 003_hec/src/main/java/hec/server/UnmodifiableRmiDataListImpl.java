package hec.server;

import hec.csinterface.RmiDataCallback;
import hec.csinterface.RmiDataList;
import hec.csinterface.RmiDataListContainer;
import hec.csinterface.RmiWorkspace;
import hec.event.DataListListener;
import hec.lang.LongContainer;
import hec.model.CommonDataList;
import hec.model.CommonDataListContainer;
import hec.model.DataObject;
import hec.model.DataStruct;
import hec.model.UnmodifiableDataObject;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

/**
 * read-only implementation of RmiDataList
 * <p/>
 * holds the objects in maps keyed by name and by id.
 * all modifying operations are no-ops.
 */
public abstract class UnmodifiableRmiDataListImpl extends PortableRmiObject implements RmiDataList, CommonDataList, ServerDataList
{
    // remote interface to the dataList container
    RmiDataListContainer _rdlc;

    // cached object class name
    String _objClass;

    // unit system; never set by this class
    private int _unitSystem = Integer.MIN_VALUE;

    // GMT Offset, fetched from the server on first use
    private int _gmtOffset = Integer.MIN_VALUE;

    // map of objects keyed by name
    private Map _nameMap;

    // map of objects keyed by id
    private Map _idMap;


    public UnmodifiableRmiDataListImpl(RmiDataListContainer container, String objClass)
        throws RemoteException
    {
        _nameMap = new HashMap();
        _idMap = new HashMap();

        // The check comes after the maps are created but before any field is used. Every later
        // remote call dereferences _rdlc without a null test.
        if (container == null)
            throw new IllegalArgumentException("RmiDataListContainer can not be null");

        // remember the server container
        _rdlc = container;

        // get the object class name
        _objClass = objClass;
    }

    ///////////////////////////////////////////////////////////////////////
    //
    //  elide remote invocation of methods that will help clients detect changes to the
    //  dataList that we aren't going to communicate.
    //
    ///////////////////////////////////////////////////////////////////////
    @Override
    public final boolean  addListener(RmiDataCallback callback)  throws RemoteException
    {
        // NO-OP: not supported
        return      false;
    }

    /**
     * This always returns Integer.MIN_VALUE unless a subclass overrides it, because setUnitSystem
     * is final and ignores its argument.
     */
    @Override
    public       int      getUnitSystem( )
    {
        // client is asking for the units
        return  _unitSystem;
    }


    @Override
    public final void     setUnitSystem(int unitSystem)
    {
        // NO-OP: not supported
    }

    @Override
    public       int      getGmtOffset(  )
    {
        // Integer.MIN_VALUE marks "not fetched yet". If the remote call fails, the field keeps
        // that value and the sentinel is returned, so every later call tries the server again.
        if (_gmtOffset == Integer.MIN_VALUE)
        {
            try
            {
                // get the gmtOffset from the server
                _gmtOffset = _rdlc.getGmtOffset( );
            }
            catch (Exception e)
            {
                // A failure is logged to stdout and not rethrown, so callers get Integer.MIN_VALUE
                // and have to treat it as "unknown offset".
                System.out.println("ERROR: <" + this.getClass().getName() + ".getGmtOffset()> Remote Exception occurred when getting the GMT Offset");
                System.out.println(e.getMessage());
            }
        }

        return  _gmtOffset;
    }

    @Override
    public final boolean   removeListener(RmiDataCallback callback)  throws RemoteException
    {
        // NO-OP: listeners are not supported
        return  false;
    }

    @Override
    public final void        fileRmiChangeEvent(long eventId, String user) throws RemoteException
    {
        // NO-OP:
    }

    @Override
    public final void        fireChangeEvent(long eventId, String user)
    {
        // NO-OP: we have nothing to inform listeners about
    }

    @Override
    public final void        fireRmiLockEvent(int i, boolean b, String s) throws RemoteException
    {
        // NO-OP:
    }

    @Override
    public final void        fireLockEvent(int i, boolean b, String s)
    {
        // NO-OP:
    }

    ///////////////////////////////////////////////////////////////////////
    //
    //  local interface CommonDataList implementation
    //
    ///////////////////////////////////////////////////////////////////////
    @Override
    public final String  getObjectClass()
    {
        // class object type
        return  _objClass;
    }

    /**
     * This is the only mutator that is still live. Changing the class changes which objectType
     * findObjectById serves locally.
     */
    public final void setObjectClass(String newType)
    {
        _objClass = newType;
    }

    @Override
    public final String  getDataListType()
    {
        // object class
        return  getObjectClass();
    }

    @Override
    public final CommonDataListContainer getCommonDataListContainer()
    {
        // client container associated with the datalist
        return  (CommonDataListContainer)_rdlc;
    }

    ///////////////////////////////////////////////////////////////////////
    //
    ///////////////////////////////////////////////////////////////////////

    /**
     * subclass helper method. fills the name and id maps
     * from the given objects; null entries are skipped.
     */
    protected void fill(UnmodifiableDataObject[] objectList)
    {
        // fill the maps with the objects keyed by name and id
        for (int j = 0 ; j < objectList.length; j++)
        {
            // Null entries are skipped so that getName() and getId() are never called on null. A
            // null objectList array still throws NullPointerException at objectList.length.
            if (objectList[j] == null)
                continue;

            try
            {

                // A later object with the same name replaces the earlier one in the name map. The
                // id map keeps both if their ids differ, so getObjects() can return more entries
                // than getObject(String) can reach.
                _nameMap.put(objectList[j].getName(),
                             objectList[j]);

                // Ids are wrapped in LongContainer so they can serve as map keys. getObject(long)
                // wraps its argument the same way, so both sides depend on LongContainer's equals
                // and hashCode.
                _idMap.put(new LongContainer(objectList[j].getId()),
                           objectList[j]);
            }
            catch (java.lang.IllegalArgumentException iae)
            {
                throw  (iae);
            }
        }
    }

    @Override
    public DataObject getObject(String objectName)
    {
        // get the object associated with the object name
        return  (DataObject)_nameMap.get(objectName);
    }

    @Override
    public DataObject getObject(long id)
    {
        // get the object asssociated with the id
        return  (DataObject)_idMap.get(new LongContainer(id));
    }


    /**
     * Values come from the id map, not the name map, so objects whose names are shadowed are still
     * returned. Map order, not input order, decides the array order.
     */
    @Override
    public Object[]   getObjects()
    {
        // return the object array
        return  _idMap.values().toArray();
    }

	@Override
	public DataStruct[]   getObjectArray()
	{
		// The array is sized from the map, so the values fill it exactly. The cast in toArray
		// fails with ArrayStoreException if a stored value is not a DataStruct.
		DataStruct[] objectArray = new DataStruct[ _idMap.size( ) ] ;
		_idMap.values( ).toArray( objectArray ) ;
		return  objectArray ;
	}

    @Override
    public final   boolean  saveObject(Object dataObject)
    {
        // NO-OP: not supported
        return  false;
    }

    @Override
    public final   boolean  saveObject(Object dataObject, String promptButtonMessage) throws RemoteException
    {
        // NO-OP: not supported
        return  false;
    }

    @Override
    public Object   callNativeMethod(Object S)
    {
        // NO-OP: native methods must be implemented by the subclass
        return  null;
    }

    @Override
    public Object   callRemoteNativeMethod(Object S) throws RemoteException
    {
        // NO-OP: native methods must be implemented by the subclass
        return  null;
    }

    @Override
    public final   boolean  addNewObject(DataObject dataObject)
    {
        // NO-OP: no mods permitted to remote datalists thru the local interface
        return  false;
    }

    /**
     * Long.MIN_VALUE serves as the "no id assigned" result.
     */
    @Override
    public final    long    addNewObject(Object dataObject, String promptButtonMessage) throws RemoteException
    {
        // NO-OP: no mods permitted to remote datalists thru the local interface
        return  Long.MIN_VALUE;
    }

    @Override
    public final    DataObject  addNewObject2(Object dataObject, String promptButtonMessage) throws RemoteException
    {
        // NO-OP: no mods permitted to remote datalists thru the local interface
        return  null;
    }

    @Override
    public final   int    removeAll()
    {
        // NO-OP: no mods permitted to remote datalists thru the local interface
        return  0;
    }

    @Override
    public final   boolean  removeObject(long id)
    {
        // NO-OP: no mods permitted to remote datalists thru the local interface
        return  false;
    }

    @Override
    public final   boolean  removeObject(long id, String label)
            throws RemoteException
    {
        // NO-OP: no mods permitted to remote datalists thru the local interface
        return  false;
    }

    @Override
    public final   boolean  removeObject(long id, String objectType, String object)
            throws RemoteException
    {
        // NO-OP: no mods permitted to remote datalists thru the local interface
        return  false;
    }

    @Override
    public final boolean isShown()throws RemoteException
    {
        // NO-OP: not supported
        return false;
    }

    @Override
    public final void    setIsShown(boolean isShown) throws RemoteException
    {
        // NO-OP: not supported
    }

    @Override
    public RmiWorkspace  getWorkspace()
    {
        // get the workspace remotely
        try
        {
            // RemoteException is turned into a null return, so callers have to null-check the
            // workspace.
            return  _rdlc.getWorkspace();
        }
        catch (RemoteException e)
        {
            // if we get the remote exception then
            // we return null
            System.out.println(this.getClass() + ".getWorkspace: error getting Workspace " + e  );
            return  null;
        }
    }

    @Override
    public final boolean  save(String password) throws RemoteException
    {
        // NO-OP: no mods permitted to remote datalists thru the local interface
        return  false;
    }

    @Override
    public void          workspaceClosing()  throws RemoteException
    {
        //NO-OP: no mods permitted to remote datalists thru the local interface
    }

    @Override
    public final DataObject newDataObject(String objectClass, String name)
    {
        // NO-OP: no mods permitted to remote datalists thru the local interface
        return  null;
    }

    @Override
    public DataObject findObjectById(long objectId, String objectType)
    {
        try
        {
            // is this the object type we support?
            if (objectType.equals(_objClass))
            {
                 // A null result means the id is not in this list. The call does not fall through
                 // to the container in that case.
                 return  getObject(objectId);
            }
        }
        catch (java.lang.IllegalArgumentException iae)
        {
            throw (iae);
        }

        // This cast depends on the container passed to the constructor also implementing
        // CommonDataListContainer; if it does not, ClassCastException is thrown.
        // getCommonDataListContainer relies on the same cast.
        return  ((CommonDataListContainer)_rdlc).findObjectById(objectId, objectType);
    }

    @Override
    public Object loadObject(DataObject dataObject)
    {
        try
        {
            // if no dataobject, then return null
            if (dataObject == null)
                return  null;
        }
        catch (java.lang.IllegalArgumentException iae)
        {
            throw (iae);
        }

        // Loading goes by id only, so a name-only match in another object is never used.
        // Subclasses that override loadObject(long) change this path as well.
        return  loadObject(dataObject.getId());
    }

    public Object loadObject(long id)
    {
        return  getObject(id);
    }

    @Override
    public final boolean backupObjectData(String backupId,
                                         DataObject dataObject, String label)
            throws RemoteException
    {
        // NO-OP: not supported
        return  false;
    }

    @Override
    public final boolean backupData(String backupId, String label)
            throws RemoteException
    {
        // NO-OP: not supported
        return false;
    }

    @Override
    public final boolean backupObjectData(String backupId,
                                           DataObject dataObject)
    {
        // NO-OP: not supported
        return  false;
    }

    @Override
    public final boolean backupData(String backupId)
    {
        // NO-OP: not supported
        return false;
    }

    @Override
    public final void setModified(boolean b)
    {
        // NO-OP: the list is never modified
    }

    @Override
    public final boolean isModified()
    {
        // NO-OP: the list is never modified
        return  false;
    }

    @Override
    public final synchronized boolean reload(String type)
    {
        // NO-OP: not supported
        return  false;
    }

    protected final void updateModifiedTime()
    {
        // NO-OP: the list is never modified
    }

    /**
     * Long.MIN_VALUE means no modification time is recorded.
     */
    @Override
    public final long getLastModifiedTime()
    {
        // NO-OP: the list is never modified
        return  Long.MIN_VALUE;
    }

    @Override
    public int getObjectCount()
    {
        int objectCount;
        Object[] objects = getObjects();

        try
        {
            // getObjects() never returns null in this class, but the guard makes a null from a
            // subclass override count as 0.
            objectCount = (objects != null) ? objects.length : 0;
        }
        catch (java.lang.IllegalArgumentException iae)
        {
            throw  (iae);
        }

        return  objectCount;
    }

    @Override
    public boolean doesExist(String objectName)
    {
        try
        {
            if (objectName == null)
            {
                return  false;
            }
        }
        catch (java.lang.IllegalArgumentException iae)
        {
            throw  (iae);
        }

        // Unlike getObject(String), this scan ignores case, so it can report true for a name the
        // exact-match lookup misses.
        Object[] objects = getObjects();

        for (int j = 0; j < objects.length; j++)
        {
            try
            {
                try
                {
                    // Entries that are not DataObject instances are skipped. A DataObject whose
                    // getName() returns null causes a NullPointerException at the comparison
                    // below.
                    if (!(objects[j] instanceof DataObject))
                        continue;

                    DataObject dataObject = (DataObject)objects[j];

                    if (dataObject.getName().equalsIgnoreCase(objectName))
                    {
                        return  true;
                    }
                }
                catch (java.lang.IllegalArgumentException iae)
                {
                    throw (iae);
                }
            }
            catch (java.lang.IllegalArgumentException iae)
            {
                throw (iae);
            }
        }

        return  false;
    }

    @Override
    public void addDataListListener(DataListListener d)
    {
        // NO-OP: listeners are not supported
    }

    @Override
    public void removeDataListListener(DataListListener d)
    {
        // NO-OP: listeners are not supported
    }
}
