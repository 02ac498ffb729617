package hec.csinterface;

import hec.map.MapIdentifier;
import hec.model.ManagerProxy;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * What a workspace server tells the clients that opened it: data, managers, users and maps
 * that changed.
 */
public interface RmiWkspCallBack extends Remote
{
    void dataChanged() throws RemoteException;

    void managerChanged(int event, ManagerProxy manager, String dataType) throws RemoteException;

    void userChanged(String changeType, String userName) throws RemoteException;

    void mapAdded(MapIdentifier mapId) throws RemoteException;

    void mapRemoved(MapIdentifier mapId) throws RemoteException;
}
