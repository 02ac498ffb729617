package hec.server;

import java.io.Serializable;
import java.rmi.Remote;

/**
 * Carries a remote object as a plain value: in the server's process it holds the object
 * itself, in a client the stub it travelled as.
 */
public class RemoteWrapper implements Serializable
{
    public Remote remote;
    private boolean _exported;

    public RemoteWrapper()
    {
    }

    public RemoteWrapper(Remote remote)
    {
        this.remote = remote;
    }

    public Remote getRemote()
    {
        return remote;
    }

    public void setRemote(Remote remote)
    {
        this.remote = remote;
    }

    public boolean isExported()
    {
        return _exported;
    }

    public void setExported(boolean exported)
    {
        _exported = exported;
    }

    @Override
    public String toString()
    {
        return "RemoteWrapper[" + remote + "]";
    }
}
