package hec.server;

import hec.csinterface.RmiDataListContainer;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWorkspace;
import hec.watershed.server.WatershedRmiDataListImpl;

import java.rmi.RemoteException;

/**
 * The workspace the application server opens: a server workspace that may be based on another
 * workspace, and that tells its callbacks of users coming and going on a thread of its own, so
 * a slow client does not hold up the user who opened or closed it. Each such workspace is a
 * watershed: it serves the data lists of its study and the study's objects.
 */
public class HecRmiWorkspaceImpl extends RmiWorkspaceImpl
{
    /** the watershed's data lists, the types the client's data list factory knows them by */
    static final String[] WATERSHED_LISTS = {"Study", "Condition", "ComputationPoint", "ImpactArea", "Levee",
        "OtherProject", "Reservoir", "StoragePool", "ChannelMod", "Diversion", "ComputationPointLayer"};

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
    public RmiDataListContainer createDataListContainer() throws RemoteException
    {
        RmiDataListContainerImpl container = (RmiDataListContainerImpl)super.createDataListContainer();
        for (int i = 0; i < WATERSHED_LISTS.length; i++)
            container.addDataList(new WatershedRmiDataListImpl(container, "hec.watershed.model." + WATERSHED_LISTS[i]));
        return container;
    }

    @Override
    protected void fireUserChanged(String change, String user)
    {
        new UserChangeNotifier(this, "UserChange " + user, user, change).start();
    }
}
