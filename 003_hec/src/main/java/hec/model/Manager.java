package hec.model;

import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.lang.NamedType;
import hec.server.RemoteWrapper;

import java.io.File;
import java.rmi.RemoteException;

import rma.util.RMAIO;

/**
 * A document of a workspace (an alternative, a run, the defaults ...) that its ManagerProxy
 * loads from its file on demand and saves back. The proxy hands it its identifier, the
 * workspace, the proxy list it belongs to, and the user interface its messages go to.
 */
public abstract class Manager extends NamedType
{
    protected transient Identifier _identifier;
    protected transient RemoteWrapper _Workspace;
    protected transient ManagerProxyList _proxyList;
    protected transient UserInterface _userInterface;
    protected transient boolean _reloadOk = true;
    protected transient boolean _readOnly;
    protected transient boolean _ignoreModifiedEvents;
    protected transient long _lastModifiedTime;
    protected transient int _index;

    public Manager()
    {
        super();
    }

    public Manager(String name)
    {
        super(name);
    }

    /** sets up a newly made manager */
    public abstract void init();

    public Identifier getIdentifier()
    {
        return _identifier;
    }

    public void setIdentifier(Identifier id)
    {
        _identifier = id;
    }

    public RemoteWrapper getWorkspace()
    {
        return _Workspace;
    }

    public void setWorkspace(RemoteWrapper workspace)
    {
        _Workspace = workspace;
    }

    public ManagerProxyList getProxyList()
    {
        return _proxyList;
    }

    public void setProxyList(ManagerProxyList proxyList)
    {
        _proxyList = proxyList;
    }

    public UserInterface getUserInterface()
    {
        return _userInterface;
    }

    public void setUserInterface(UserInterface ui)
    {
        _userInterface = ui;
    }

    public boolean getReloadOk()
    {
        return _reloadOk;
    }

    public void setReloadOk(boolean reloadOk)
    {
        _reloadOk = reloadOk;
    }

    public boolean getReadOnly()
    {
        return _readOnly;
    }

    public void setReadOnly(boolean readOnly)
    {
        _readOnly = readOnly;
    }

    public void setIgnoreModifiedEvents(boolean ignore)
    {
        _ignoreModifiedEvents = ignore;
    }

    /** while it loads, a manager's changes don't mark it modified */
    @Override
    public void setModified(boolean modified)
    {
        if (_ignoreModifiedEvents && modified)
            return;
        super.setModified(modified);
    }

    public long getLastModifiedTime()
    {
        return _lastModifiedTime;
    }

    public void setLastModifiedTime(long time)
    {
        _lastModifiedTime = time;
    }

    public int getIndex()
    {
        return _index;
    }

    public void setIndex(int index)
    {
        _index = index;
    }

    /**
     * Reads the manager from its file; here, notes the file's time. Subclasses read their data
     * and call this first.
     */
    public boolean readFile(Identifier id)
    {
        if (id == null)
            return false;
        _identifier = id;
        File f = new File(id.getPath());
        if (f.exists())
            _lastModifiedTime = f.lastModified();
        return f.exists();
    }

    /**
     * Writes the manager to its file; here, makes its directory and notes the time.
     * Subclasses write their data after calling this.
     */
    public boolean writeFile(Identifier id)
    {
        if (id == null)
            return false;
        _identifier = id;
        File parent = new File(id.getPath()).getAbsoluteFile().getParentFile();
        if (parent != null)
            parent.mkdirs();
        _lastModifiedTime = System.currentTimeMillis();
        return true;
    }

    /** saves the manager through its proxy list, under its identifier */
    public boolean saveManager()
    {
        if (_proxyList == null)
            return writeFile(_identifier);
        ManagerProxy proxy = _proxyList.getManagerProxy(_identifier);
        return proxy == null ? writeFile(_identifier) : proxy.saveManager(this, _identifier);
    }

    /**
     * A copy of the manager for a simulation: written beside the simulation's DSS file, in a
     * file named for the alternative. Managers whose data lives in DSS files copy it too.
     * @param dssFile the simulation's DSS file
     * @param name the alternative the copy is for
     * @return the copy, or null if it can't be made or written
     */
    public Manager saveManagerAs(String dssFile, String name, ManagerProxyListContainer container)
    {
        if (dssFile == null || name == null)
            return null;
        Manager copy;
        try
        {
            copy = (Manager)clone();
        }
        catch (CloneNotSupportedException e)
        {
            return null;
        }
        String ext = "";
        if (_identifier != null && _identifier.getPath() != null)
        {
            String path = _identifier.getPath();
            int dot = path.lastIndexOf('.');
            if (dot > Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')))
                ext = path.substring(dot);
        }
        File dir = new File(dssFile).getAbsoluteFile().getParentFile();
        Identifier id = new Identifier(new File(dir, RMAIO.userNameToFileName(name) + ext).getPath());
        id.setName(getName());
        copy._proxyList = null;
        return copy.writeFile(id) ? copy : null;
    }

    /** saves the manager if it changed; managers that own others save them too */
    public boolean saveChildManagers()
    {
        return !isModified() || saveManager();
    }

    /** reads the manager again from its file; managers that own others read them too */
    public boolean reLoadChildManagers()
    {
        return _identifier != null && readFile(_identifier);
    }

    /**
     * Takes the data of another manager of this kind: it is written to this manager's file,
     * which is then read back.
     */
    public boolean refreshData(Manager from)
    {
        if (from == null || _identifier == null || from.getClass() != getClass())
            return false;
        Identifier fromId = from.getIdentifier();
        boolean written = from.writeFile(_identifier);
        from.setIdentifier(fromId);
        return written && reLoadChildManagers();
    }

    /** called by the proxy once the manager is read */
    public void loadComplete()
    {
    }

    /** called by the proxy before the manager's file is removed */
    public void deleting()
    {
    }

    /** called by the proxy when the manager's file was renamed */
    public void renamed(Identifier id)
    {
        _identifier = id;
        setName(id.getName());
    }

    /** called by the proxy before it lets go of the manager */
    public void unloading()
    {
    }

    /** drops what the manager registered with the workspace */
    public void removeCallBack()
    {
    }

    /** called once the manager has its new identifier, before it is saved under it */
    public void modifiyForSaveAs()
    {
        if (_identifier != null)
            setName(_identifier.getName());
    }

    protected RmiWorkspace getRmiWorkspace()
    {
        return _Workspace == null ? null : (RmiWorkspace)_Workspace.getRemote();
    }

    /** a path relative to the workspace directory */
    public String getRelativePath(String path)
    {
        RmiWorkspace w = getRmiWorkspace();
        if (w == null || path == null)
            return path;
        try
        {
            return w.getRelativePath(path);
        }
        catch (RemoteException e)
        {
            return path;
        }
    }

    /** a workspace-relative path made absolute */
    public String makeAbsolutePath(String path)
    {
        RmiWorkspace w = getRmiWorkspace();
        if (w == null || path == null || new File(path).isAbsolute())
            return path;
        try
        {
            return RMAIO.concatPath(w.getWorkspacePath(), path);
        }
        catch (RemoteException e)
        {
            return path;
        }
    }

    /**
     * The later of the given time and the modified time of the manager's file at the
     * workspace-relative path.
     */
    public long getModTime(String path, String className, long time)
    {
        if (path == null)
            return time;
        File f = new File(makeAbsolutePath(path));
        return f.exists() && f.lastModified() > time ? f.lastModified() : time;
    }

    public void printMessage(String message)
    {
        if (_userInterface != null)
            _userInterface.printMessage(message);
        else
            System.out.println(message);
    }

    public void printErrorMessage(String message)
    {
        if (_userInterface != null)
            _userInterface.printErrorMessage(message);
        else
            System.out.println("Error: " + message);
    }

    public void printWarningMessage(String message)
    {
        if (_userInterface != null)
            _userInterface.printWarningMessage(message);
        else
            System.out.println("Warning: " + message);
    }

    public void printLogMessage(String message)
    {
        System.out.println(getName() + ": " + message);
    }
}
