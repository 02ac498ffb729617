package hec.client;

import hec.appInterface.Workspace;
import hec.csinterface.RmiDataListContainer;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWorkspace;
import hec.io.FileLock;
import hec.io.Identifier;
import hec.map.transform.CoordinateInfo;
import hec.model.CommonDataList;
import hec.model.DataListContainer;
import hec.model.DefaultDataListContainer;
import hec.server.RemoteWrapper;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * The client's side of an open workspace: it works through the server's workspace
 * (RmiWorkspace) for the logged-in user of its program, and keeps the client's copy of the
 * workspace's data lists.
 */
public class ClientWorkspace implements Workspace
{
    protected ClientApp _app;
    protected RmiWorkspace _data;
    protected DefaultDataListContainer _dataListContainer;

    public ClientWorkspace(ClientApp app, RmiWorkspace workspace)
    {
        _app = app;
        _data = workspace;
    }

    public ClientWorkspace(ClientApp app, RemoteWrapper workspace)
    {
        this(app, workspace == null ? null : (RmiWorkspace)workspace.getRemote());
    }

    /** the server's workspace */
    public RmiWorkspace getData()
    {
        return _data;
    }

    private String user()
    {
        return _app == null ? System.getProperty("user.name") : _app.getUser();
    }

    private static void report(RemoteException e)
    {
        System.out.println("ClientWorkspace: " + e);
    }

    /** the client's copy of the workspace's data lists, read from the server on first use */
    public synchronized DataListContainer getDataListContainer()
    {
        if (_dataListContainer == null && _data != null)
        {
            try
            {
                RmiDataListContainer rdlc = _data.getDataList();
                if (rdlc != null)
                    _dataListContainer = new DefaultDataListContainer(rdlc);
            }
            catch (RemoteException e)
            {
                report(e);
            }
        }
        return _dataListContainer;
    }

    public CommonDataList getCommonDataList(String modelName, String modelId)
    {
        DataListContainer dlc = getDataListContainer();
        return dlc == null ? null : ((DefaultDataListContainer)dlc).getCommonDataList(modelName, modelId);
    }

    public String getWorkspacePath()
    {
        try
        {
            return _data.getWorkspacePath();
        }
        catch (RemoteException e)
        {
            report(e);
            return null;
        }
    }

    public String getTitleName()
    {
        try
        {
            return _data.getTitleName();
        }
        catch (RemoteException e)
        {
            report(e);
            return null;
        }
    }

    public String getDescription()
    {
        try
        {
            return _data.getDescription();
        }
        catch (RemoteException e)
        {
            report(e);
            return null;
        }
    }

    public int getUnitSystem()
    {
        try
        {
            return _data.getUnitSystem();
        }
        catch (RemoteException e)
        {
            report(e);
            return 0;
        }
    }

    public int getGmtOffset()
    {
        try
        {
            return _data.getGmtOffset();
        }
        catch (RemoteException e)
        {
            report(e);
            return 0;
        }
    }

    public String getLockedBy()
    {
        try
        {
            return _data.getLockedBy();
        }
        catch (RemoteException e)
        {
            report(e);
            return null;
        }
    }

    public RmiFileManager getFileManager()
    {
        try
        {
            return _data.getFileManager();
        }
        catch (RemoteException e)
        {
            report(e);
            return null;
        }
    }

    public Vector getUsers()
    {
        try
        {
            return _data.getUsers();
        }
        catch (RemoteException e)
        {
            report(e);
            return new Vector();
        }
    }

    /** the child workspace of that name, made on the server if there is none */
    public RmiWorkspace getChildWorkspace(String workspaceName)
    {
        try
        {
            return _data.getChildWorkspace(workspaceName);
        }
        catch (RemoteException e)
        {
            report(e);
            return null;
        }
    }

    public boolean isFullPath(String path)
    {
        try
        {
            return _data.isFullPath(path);
        }
        catch (RemoteException e)
        {
            report(e);
            return false;
        }
    }

    public String getRelativePath(String path)
    {
        try
        {
            return _data.getRelativePath(path);
        }
        catch (RemoteException e)
        {
            report(e);
            return path;
        }
    }

    public CoordinateInfo getCoordSys()
    {
        try
        {
            return _data.getCoordSys();
        }
        catch (RemoteException e)
        {
            report(e);
            return null;
        }
    }

    public boolean setCoordSys(CoordinateInfo coordinateInfo)
    {
        try
        {
            return _data.setCoordSys(user(), coordinateInfo);
        }
        catch (RemoteException e)
        {
            report(e);
            return false;
        }
    }

    /** numbers the workspace's managers in the order given */
    public boolean setManagerOrder(List order)
    {
        try
        {
            hec.model.ManagerProxyList proxies = _data.getManagers();
            if (proxies == null || order == null)
                return false;
            for (int i = 0; i < order.size(); i++)
            {
                hec.model.ManagerProxy p = (hec.model.ManagerProxy)order.get(i);
                hec.model.ManagerProxy held = proxies.getManagerProxy(p.getId());
                if (held != null)
                    held.setIndex(i);
            }
            _data.setManagers(user(), proxies);
            return true;
        }
        catch (RemoteException e)
        {
            report(e);
            return false;
        }
    }

    public Identifier openFile(Identifier id, boolean forWrite)
    {
        try
        {
            return _data.openFile(user(), id);
        }
        catch (RemoteException e)
        {
            report(e);
            return null;
        }
    }

    public Identifier createFile(Identifier id)
    {
        try
        {
            return _data.newFile(user(), id);
        }
        catch (RemoteException e)
        {
            report(e);
            return null;
        }
    }

    public boolean lockFile(Identifier file, FileLock lock)
    {
        RmiFileManager fm = getFileManager();
        try
        {
            return fm != null && fm.lockFile(file, lock);
        }
        catch (RemoteException e)
        {
            report(e);
            return false;
        }
    }

    public boolean unlockFile(Identifier file, FileLock lock)
    {
        RmiFileManager fm = getFileManager();
        try
        {
            return fm != null && fm.unlockFile(file, lock);
        }
        catch (RemoteException e)
        {
            report(e);
            return false;
        }
    }

    public List getFileList(String path, String wildText)
    {
        try
        {
            String[] names = path == null ? _data.list(wildText) : _data.list(path, wildText);
            return names == null ? new ArrayList() : new ArrayList(Arrays.asList(names));
        }
        catch (RemoteException e)
        {
            report(e);
            return new ArrayList();
        }
    }

    public List getDriveList()
    {
        RmiFileManager fm = getFileManager();
        try
        {
            return fm == null ? new ArrayList() : new ArrayList(fm.getRemoteDriveIDList(user()));
        }
        catch (RemoteException e)
        {
            report(e);
            return new ArrayList();
        }
    }

    /** tells the data lists and the server that the user closes the workspace */
    public void close()
    {
        if (_dataListContainer != null)
            _dataListContainer.workspaceClosing();
        try
        {
            if (_data != null)
                _data.closeWorkspace(user());
        }
        catch (RemoteException e)
        {
            report(e);
        }
    }
}
