package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A workspace's data lists on the server, one per type of object.
 */
public interface RmiDataListContainer extends Remote
{
    RmiDataList getDataList(String dataListType) throws RemoteException;

    RmiDataList[] getDataLists() throws RemoteException;

    boolean checkUser(String user) throws RemoteException;

    RmiWorkspace getWorkspace() throws RemoteException;

    void workspaceClosing() throws RemoteException;

    int getUnitSystem() throws RemoteException;

    int getGmtOffset() throws RemoteException;
}
