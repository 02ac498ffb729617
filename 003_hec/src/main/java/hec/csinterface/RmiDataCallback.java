package hec.csinterface;

import hec.event.AbstractDataEvent;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A data list's listener in another process: it is sent each change and lock event.
 * Two callbacks are equal when they stand for the same local listener.
 */
public interface RmiDataCallback extends Remote
{
    void notify(AbstractDataEvent event) throws RemoteException;

    int getCBHashCode() throws RemoteException;

    boolean equals(RmiDataCallback cb) throws RemoteException;
}
