/*
 * Remote view of one data list: clients read objects by id or name, add, save and remove them
 * under a user name, back up, reload or save the list, and register listeners for change and lock
 * events.
 */
package hec.csinterface;

import hec.model.DataObject;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The objects of one type in a workspace, served to its clients: read, add, save and remove
 * them, and hear of their changes and locks.
 */
public interface RmiDataList extends Remote
{
    /**
     * Registration reports success as a boolean; the callback is itself Remote, so events reach a
     * listener in the client's process.
     */
    boolean addListener(RmiDataCallback callback) throws RemoteException;

    boolean removeListener(RmiDataCallback callback) throws RemoteException;

    /**
     * Both add methods take the new object as a plain Object plus the acting user; this one
     * returns a long, and addNewObject2 returns a DataObject.
     */
    long addNewObject(Object dataObject, String user) throws RemoteException;

    DataObject addNewObject2(Object dataObject, String user) throws RemoteException;

    boolean backupData(String backupId, String label) throws RemoteException;

    boolean backupObjectData(String backupId, DataObject dataObject, String label) throws RemoteException;

    Object callRemoteNativeMethod(Object arg) throws RemoteException;

    void fileRmiChangeEvent(long eventId, String user) throws RemoteException;

    void fireRmiLockEvent(int id, boolean locked, String user) throws RemoteException;

    String getDataListType() throws RemoteException;

    long getLastModifiedTime() throws RemoteException;

    DataObject getObject(long id) throws RemoteException;

    DataObject getObject(String name) throws RemoteException;

    Object[] getObjects() throws RemoteException;

    int getUnitSystem() throws RemoteException;

    void setUnitSystem(int unitSystem) throws RemoteException;

    RmiWorkspace getWorkspace() throws RemoteException;

    boolean isShown() throws RemoteException;

    void setIsShown(boolean shown) throws RemoteException;

    boolean reload(String type) throws RemoteException;

    int removeAll() throws RemoteException;

    /**
     * Removal uses the same long id as getObject(long); the second form also names the object
     * type.
     */
    boolean removeObject(long id, String user) throws RemoteException;

    boolean removeObject(long id, String objectType, String user) throws RemoteException;

    boolean save(String password) throws RemoteException;

    boolean saveObject(Object dataObject, String user) throws RemoteException;

    void workspaceClosing() throws RemoteException;
}
