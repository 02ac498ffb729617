package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A listener on a server file: told when the file changes.
 */
public interface RmiFileCallBack extends Remote
{
    void notify(String message) throws RemoteException;

    int getCBHashCode() throws RemoteException;
}
