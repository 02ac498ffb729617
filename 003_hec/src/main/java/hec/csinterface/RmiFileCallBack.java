package hec.csinterface;

import hec.lang.CallbackException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A listener on a server file: told when the file changes; one that no longer wants to hear
 * throws CallbackException and is dropped.
 */
public interface RmiFileCallBack extends Remote
{
    void notify(String message) throws RemoteException, CallbackException;

    int getCBHashCode() throws RemoteException;
}
