package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * How a client tells a running compute on the server that the user canceled it.
 */
public interface RMIComputeCanceledCallback extends Remote
{
    void setComputeCanceled(boolean canceled) throws RemoteException;

    int getCBHashCode() throws RemoteException;

    boolean equals(RMIComputeCanceledCallback cb) throws RemoteException;
}
