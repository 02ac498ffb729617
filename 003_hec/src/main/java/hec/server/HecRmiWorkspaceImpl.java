package hec.server;

import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWorkspace;

import java.rmi.RemoteException;

/**
 * The workspace the application server opens: a server workspace that may be based on another
 * workspace, and that tells its callbacks of users coming and going on a thread of its own, so
 * a slow client does not hold up the user who opened or closed it.
 */
public class HecRmiWorkspaceImpl extends RmiWorkspaceImpl
{
    private RmiWorkspace _baseWorkspace;

    public HecRmiWorkspaceImpl(RmiFileManager fileManager, String workspaceFile) throws RemoteException
    {
        super(fileManager, workspaceFile);
    }

    public RmiWorkspace getBaseWorkspace()
    {
        return _baseWorkspace;
    }

    public void setBaseWorkspace(RmiWorkspace baseWorkspace)
    {
        _baseWorkspace = baseWorkspace;
    }

    @Override
    protected void fireUserChanged(String change, String user)
    {
        new UserChangeNotifier(this, "UserChange " + user, user, change).start();
    }
}
