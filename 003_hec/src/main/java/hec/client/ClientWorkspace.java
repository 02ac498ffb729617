/*
 * Wraps a remote workspace so client code never handles RemoteException: each server call is
 * caught, printed to standard output, and replaced by a fallback value such as null, zero, false,
 * an empty list or the path passed in. Manager proxies are cached per workspace name. getProxyList
 * reads them from the server on first request, and every openManager, save, delete and lookup call
 * then works on that cached list, which this class never re-reads. The data-list container and
 * script manager are also built on first use. close() shuts the script manager and data lists,
 * saves the workspace if setModified(true) was called, and then closes it on the server.
 */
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
import hec.model.Manager;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;
import hec.model.ManagerProxyListContainer;
import hec.server.RemoteWrapper;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The client's side of an open workspace: it works through the server's workspace
 * (RmiWorkspace) for the logged-in user of its program, and keeps the client's copy of the
 * workspace's data lists.
 */
public class ClientWorkspace implements Workspace, ManagerProxyListContainer
{
    /** the name of the workspace itself among its children */
    public static final String MAIN = "main";

    /**
     * May be null. user(), findMap and getScriptManager then fall back to JVM properties or return
     * null.
     */
    protected ClientApp _app;
    /**
     * Null when the object was built from a null wrapper. getDataListContainer, close,
     * getProxyList, saveManagerAs and deleteManager check for that before calling it.
     */
    protected RmiWorkspace _data;
    /**
     * Assigned only by getDataListContainer. It stays null if the server has no list or the call
     * fails, so a later call tries again.
     */
    protected DefaultDataListContainer _dataListContainer;
    /** the managers of the workspace and its children, by workspace name */
    private final Map _proxyLists = new HashMap();
    /** set when the workspace's own settings were changed; close saves them */
    private boolean _modified;
    /** the workspace's scripts, made on first use */
    private hec.script.ScriptManager _scriptManager;

    /**
     * Makes no remote call. The server workspace is first contacted by the getters.
     */
    public ClientWorkspace(ClientApp app, RmiWorkspace workspace)
    {
        _app = app;
        _data = workspace;
    }

    public ClientWorkspace(ClientApp app, RemoteWrapper workspace)
    {
        // Unwraps the remote object. The cast throws ClassCastException if the wrapper holds
        // something other than an RmiWorkspace.
        this(app, workspace == null ? null : (RmiWorkspace)workspace.getRemote());
    }

    /** the server's workspace */
    public RmiWorkspace getData()
    {
        return _data;
    }

    private String user()
    {
        // Sent as the acting user with every call that changes the server's state. Without an app,
        // the JVM's login name is used.
        return _app == null ? System.getProperty("user.name") : _app.getUser();
    }

    private static void report(RemoteException e)
    {
        // Every remote failure in this class ends here. The caller only ever sees the fallback
        // value the method returns.
        System.out.println("ClientWorkspace: " + e);
    }

    /** the client's copy of the workspace's data lists, read from the server on first use */
    public synchronized DataListContainer getDataListContainer()
    {
        // The method is synchronized and checks for null first, so concurrent callers share one
        // container. A null result or a failed read leaves the field null, so the next call reads
        // again.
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
        // The cast holds because the field is only ever assigned a DefaultDataListContainer.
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
            // Zero is returned on failure, so callers can't tell a failed call from a real zero.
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
            // An empty Vector rather than null, so callers can iterate the result without a check.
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
            // On failure the input path comes back unchanged. A failed call therefore looks like a
            // path that was already relative.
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
            // Reads the server's current list, not the cached proxy list, and writes the whole
            // list back after renumbering.
            hec.model.ManagerProxyList proxies = _data.getManagers();
            if (proxies == null || order == null)
                return false;
            // The position in order becomes the index. For example, order [B, A] sets B to 0 and A
            // to 1. Entries the server doesn't hold are skipped, and server proxies missing from
            // order keep their old index.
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
            // forWrite is not passed to the server. Both modes make the same openFile call.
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
            // The && short-circuits, so no remote call is made when getFileManager failed. That
            // failure was already reported.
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
            // With no path, the one-argument list form is used. The array is copied into an
            // ArrayList because Arrays.asList alone is fixed-size.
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
            // The server's drive list is copied, so changes the caller makes don't reach the
            // returned remote data.
            return fm == null ? new ArrayList() : new ArrayList(fm.getRemoteDriveIDList(user()));
        }
        catch (RemoteException e)
        {
            report(e);
            return new ArrayList();
        }
    }

    /** the server's file, opened for the user; null where there is none */
    public Identifier openRemoteFileID(Identifier id)
    {
        return openFile(id, false);
    }

    /** a new file on the server; null where it can't be made */
    public Identifier newRemoteFileID(Identifier id)
    {
        return createFile(id);
    }

    /** the path of the named workspace's configuration file */
    public String getWorkspaceConfigFile(String wkspName)
    {
        try
        {
            // workspace() resolves the name. Null, empty or "main" in any case means this
            // workspace itself.
            RmiWorkspace ws = workspace(wkspName);
            Identifier id = ws == null ? null : ws.getIdentifier();
            return id == null ? null : id.getPath();
        }
        catch (RemoteException e)
        {
            report(e);
            return null;
        }
    }

    public void setModified(boolean modified)
    {
        _modified = modified;
    }

    /**
     * The map, among those the frame's map panel shows, of the identifier's file; null if the
     * panel shows none.
     */
    public hec.map.MapObjectInterface findMap(hec.map.MapIdentifier id)
    {
        HecClientFrame frame = _app != null ? _app.getFrame() : null;
        if (frame == null || id == null || id.getPath() == null)
            return null;
        // Reads the glyph list straight from the frame's map panel field.
        List glyphs = frame._mapPanel.glyphList();
        for (int i = 0; i < glyphs.size(); i++)
        {
            hec.map.MapObjectInterface map = ((hec.map.MapGlyph)glyphs.get(i)).getMap();
            // Matches only by exact, case-sensitive path equality of the map identifiers.
            if (map != null && map.getMapIdentifier() != null && id.getPath().equals(map.getMapIdentifier().getPath()))
                return map;
        }
        return null;
    }

    /** the scripts of the workspace and of all watersheds */
    public synchronized hec.script.ScriptManager getScriptManager()
    {
        // Built once under the lock. The start folder is the app's, or the JVM's working directory
        // when there is no app.
        if (_scriptManager == null)
            _scriptManager = new hec.script.WorkspaceScriptManager(this, _app != null ? _app.getAppStartDir() : System.getProperty("user.dir"));
        return _scriptManager;
    }

    /** tells the data lists and the server that the user closes the workspace, saving it first if modified */
    public void close()
    {
        // The script manager and data lists are told first, so they finish with the workspace
        // before it is saved and closed.
        if (_scriptManager != null)
            _scriptManager.close();
        if (_dataListContainer != null)
            _dataListContainer.workspaceClosing();
        try
        {
            if (_data != null && _modified)
                _data.saveWorkspace(user());
            // Reached only when the save call didn't throw, so a failed save leaves the flag set.
            _modified = false;
        }
        catch (RemoteException e)
        {
            report(e);
        }
        // A separate try, so a failed save still lets the close call reach the server.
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

    private RmiWorkspace workspace(String wkspName)
    {
        // Names are compared without case, matching the lowercase cache keys used by getProxyList.
        if (wkspName == null || wkspName.length() == 0 || MAIN.equalsIgnoreCase(wkspName))
            return _data;
        return getChildWorkspace(wkspName);
    }

    /** the managers of the named workspace, read from its server on first use */
    protected synchronized ManagerProxyList getProxyList(String wkspName)
    {
        // The key is lowercased, so "Basin" and "basin" share one cached list. Null or empty names
        // map to "main", as does "MAIN" once lowercased.
        String key = wkspName == null || wkspName.length() == 0 ? MAIN : wkspName.toLowerCase();
        ManagerProxyList list = (ManagerProxyList)_proxyLists.get(key);
        if (list == null)
        {
            RmiWorkspace ws = workspace(wkspName);
            // Made even when ws is null. The empty list is then cached for that name.
            list = new ManagerProxyList(ws);
            list.setContainer(this);
            try
            {
                ManagerProxyList held = ws == null ? null : ws.getManagers();
                if (held != null)
                {
                    for (int i = 0; i < held.size(); i++)
                    {
                        ManagerProxy p = (ManagerProxy)held.get(i);
                        // Each proxy read from the server is relinked to this client list and to a
                        // wrapper of its workspace before it is added.
                        p.setProxyList(list);
                        p.setWorkspace(new RemoteWrapper(ws));
                        list.addElement(p);
                    }
                }
            }
            catch (RemoteException e)
            {
                // On failure the list holds whatever was added so far. It is still cached below
                // and never re-read.
                report(e);
            }
            _proxyLists.put(key, list);
        }
        return list;
    }

    /** true where the proxy is of that class or its file of that type (extension) */
    private static boolean matches(ManagerProxy p, String classOrType)
    {
        if (p.represents(classOrType))
            return true;
        String path = p.getId() == null ? null : p.getId().getPath();
        // Falls back to the file extension. For example, "dss" matches a proxy whose path is
        // "data/flow.DSS", compared without case.
        return path != null && path.toLowerCase().endsWith("." + classOrType.toLowerCase());
    }

    public Manager openManager(String classOrType)
    {
        return openManager(MAIN, classOrType);
    }

    /** the first manager of the class (or file type) in the named workspace */
    public Manager openManager(String wkspName, String classOrType)
    {
        ManagerProxyList list = getProxyList(wkspName);
        for (int i = 0; i < list.size(); i++)
        {
            ManagerProxy p = (ManagerProxy)list.get(i);
            if (matches(p, classOrType))
                return p.loadManager(p.getClassName(), p.getId());
        }
        return null;
    }

    public Manager openManager(String wkspName, Identifier id)
    {
        ManagerProxy p = getProxyList(wkspName).getManagerProxy(id);
        return p == null ? null : p.loadManager(p.getClassName(), id);
    }

    public Manager openManager(String wkspName, String className, Identifier id)
    {
        return getProxyList(wkspName).loadManager(className, id);
    }

    public Manager openManager(String wkspName, String className, int index)
    {
        return getProxyList(wkspName).openManager(className, index);
    }

    public Manager openManagerByName(String wkspName, String className, String name)
    {
        ManagerProxyList list = getProxyList(wkspName);
        for (int i = 0; i < list.size(); i++)
        {
            ManagerProxy p = (ManagerProxy)list.get(i);
            // A null name never matches. The name comparison is case-sensitive.
            if (p.represents(className) && name != null && name.equals(p.getName()))
                return p.loadManager(className, p.getId());
        }
        return null;
    }

    public ManagerProxy getManagerProxy(String wkspName, String className, Identifier id)
    {
        ManagerProxy p = getProxyList(wkspName).getManagerProxy(id);
        // A null className accepts a proxy of any class.
        return p != null && (className == null || p.represents(className)) ? p : null;
    }

    public ManagerProxy getManagerProxy(String wkspName, String className, int index)
    {
        return getProxyList(wkspName).getManagerProxy(className, index);
    }

    public void unloadManager(String wkspName, Identifier id)
    {
        getProxyList(wkspName).unloadManager(id);
    }

    public Vector getManagerIDList(String className)
    {
        return getManagerIDList(MAIN, className);
    }

    /** the files of the named workspace's managers of that class */
    public Vector getManagerIDList(String wkspName, String className)
    {
        Vector ids = new Vector();
        ManagerProxyList list = getProxyList(wkspName);
        for (int i = 0; i < list.size(); i++)
        {
            ManagerProxy p = (ManagerProxy)list.get(i);
            if (p.represents(className))
                ids.addElement(p.getId());
        }
        return ids;
    }

    /** the file a new manager named so is kept in: the folder of the workspace, the name, the type */
    public Identifier getManagerIdentifier(String folder, String className, String name, String extension)
    {
        // Joins the workspace path, folder, name and extension. For example, "C:\work", "maps",
        // "basin", "map" gives "C:\work/maps/basin.map". A null path gives "maps/basin.map". No
        // separator is added after a path that already ends in / or \.
        String path = getWorkspacePath();
        StringBuffer sb = new StringBuffer(path == null ? "" : path);
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '/' && sb.charAt(sb.length() - 1) != '\\')
            sb.append('/');
        if (folder != null && folder.length() > 0)
            sb.append(folder).append('/');
        sb.append(name).append('.').append(extension);
        return new Identifier(sb.toString());
    }

    /** a new, unsaved manager of the class; saveManagerAs gives it its file */
    public Manager newManager(String wkspName, String className)
    {
        try
        {
            // wkspName is not used. The class needs a public no-argument constructor. Any failure,
            // including a class that isn't a Manager, gives null.
            return (Manager)Class.forName(className).newInstance();
        }
        catch (Exception e)
        {
            System.out.println("ClientWorkspace: can't create " + className + ": " + e);
            return null;
        }
    }

    /** saves the manager to the file, adding it to the named workspace's managers if new */
    public boolean saveManagerAs(String wkspName, Manager manager, Identifier id)
    {
        if (manager == null || id == null)
            return false;
        ManagerProxyList list = getProxyList(wkspName);
        // If a proxy with this file already exists it is reused, and only the save below happens.
        ManagerProxy p = list.getManagerProxy(id);
        if (p == null)
        {
            RmiWorkspace ws = workspace(wkspName);
            // the workspace lists the manager by its own name, not its file's
            if (manager.getName() != null && manager.getName().length() > 0)
                id.setName(manager.getName());
            // The caller's Identifier has already been renamed to the manager's name by this
            // point, even if adding it fails below.
            p = new ManagerProxy(manager.getClass().getName(), id);
            p.setProxyList(list);
            p.setWorkspace(new RemoteWrapper(ws));
            // Appended at the end of the current order.
            p.setIndex(list.size());
            try
            {
                // The server is told before the cached list is changed. On failure the method
                // returns false and the cache doesn't gain a proxy the server lacks.
                if (ws != null)
                    ws.addManager(user(), p);
            }
            catch (RemoteException e)
            {
                report(e);
                return false;
            }
            list.addElement(p);
        }
        return p.saveAsManager(manager, id);
    }

    public boolean saveManager(String wkspName, Manager manager)
    {
        return getProxyList(wkspName).saveManager(wkspName, manager);
    }

    /** deletes the manager's file and drops it from the named workspace's managers */
    public boolean deleteManager(String wkspName, Identifier id)
    {
        ManagerProxyList list = getProxyList(wkspName);
        ManagerProxy p = list.getManagerProxy(id);
        if (p == null)
            return false;
        // The file is deleted and the proxy dropped from the cached list before the server is
        // told. A failed server call leaves the cache without it either way.
        p.deleteManager();
        list.removeElement(p);
        try
        {
            RmiWorkspace ws = workspace(wkspName);
            // With no workspace to tell, the deletion counts as a success.
            return ws == null || ws.removeManager(user(), id);
        }
        catch (RemoteException e)
        {
            report(e);
            return false;
        }
    }
}
