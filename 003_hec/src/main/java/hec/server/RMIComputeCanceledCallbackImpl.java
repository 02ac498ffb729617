/*
 * Holds one cancel flag that a client sets through setComputeCanceled and a running compute polls
 * through isComputeCanceled. The flag is volatile, so a change made on an RMI call thread is seen
 * by the compute's thread without further locking.
 */
package hec.server;

import hec.csinterface.RMIComputeCanceledCallback;

import java.rmi.RemoteException;

/**
 * The compute's side of a cancel: the client sets it, the compute checks isComputeCanceled.
 */
public class RMIComputeCanceledCallbackImpl extends PortableRmiObject implements RMIComputeCanceledCallback
{
    private volatile boolean _canceled;

    public RMIComputeCanceledCallbackImpl() throws RemoteException
    {
        super();
    }

    public void setComputeCanceled(boolean canceled)
    {
        _canceled = canceled;
    }

    public boolean isComputeCanceled()
    {
        return _canceled;
    }

    public int getCBHashCode()
    {
        return hashCode();
    }

    public boolean equals(RMIComputeCanceledCallback cb) throws RemoteException
    {
        return cb != null && cb.getCBHashCode() == hashCode();
    }
}
