/*
 * Keeps one workspace open on the server. The constructor reads the workspace file line by line:
 * key=value settings, plus ManagerProxyBegin…ManagerProxyEnd blocks that become ManagerProxy
 * entries. Most edits rewrite the whole file and then notify the registered callbacks. Paths from
 * clients are resolved against the folder that holds the workspace file before they reach the file
 * manager or the manager list. Child workspaces open from their own files and are keyed by their
 * type, and calls that name a workspace are routed to this one or to a child through workspaceFor.
 * Failures are not thrown; they are kept as text for getError.
 */
package hec.server;

import hec.csinterface.RmiDataListContainer;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWkspCallBack;
import hec.csinterface.RmiWorkspace;
import hec.event.DataListEvent;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.WorldRect;
import hec.map.transform.CoordinateInfo;
import hec.model.AltItem;
import hec.model.CommonDataList;
import hec.model.Manager;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;
import hec.model.ManagerProxyListContainer;
import hec.model.WkspExportOptions;
import hec.util.ExportResults;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * A workspace open on the server: its workspace file (name, description, type, units, time
 * zone, the managers of its models and data as ManagerProxyBegin blocks, and any other
 * key=value setting), the users that have it open, its maps, extents and coordinate system,
 * its child workspaces, and the callbacks told of changes. Its files are reached through the
 * server's file manager, relative to the workspace folder. It is the container of its own and
 * its children's manager lists, a workspace found by its type or title.
 */
public class RmiWorkspaceImpl extends PortableRmiObject implements RmiWorkspace, ManagerProxyListContainer
{
    private final RmiFileManager _fileManager;
    private final File _workspaceFile;
    private Identifier _identifier;
    private String _title;
    private String _description = "";
    private String _type = "Main";
    private String _error;
    private String _lockedBy = UNLOCKED;
    private int _unitSystem;
    private int _gmtOffset;
    private TimeZone _timeZone = TimeZone.getDefault();
    private final Vector _users = new Vector();
    private final ManagerProxyList _managers = new ManagerProxyList(this);
    /**
     * Maps an absolute manager file path to the modified time recorded for it;
     * getManagersModifiedTime falls back to the file's own time when the path has no entry.
     */
    private final Hashtable _modifiedTimes = new Hashtable();
    private WorldRect _extents;
    private CoordinateInfo _coordSys;
    private boolean _growToExtents;
    private String _iconQuality;
    private Vector _maps = new Vector();
    protected final Vector _callBackObjects = new Vector();
    /**
     * Open child workspaces keyed by workspace type, so a second child of the same type replaces
     * the first in this table.
     */
    private final Hashtable _children = new Hashtable();
    /**
     * Maps a commitment string to the absolute path of the child workspace opened or mapped for
     * it.
     */
    private final Hashtable _mappings = new Hashtable();
    /**
     * Holds every key of the workspace file that read does not store in a field, including
     * ModelInput entries; write puts them back as key=value lines.
     */
    private final Properties _settings = new Properties();
    private RmiWorkspaceImpl _parent;
    private RmiDataListContainerImpl _dataList;

    /**
     * Opens the workspace of the workspace file (creating none: a missing file gives an empty
     * workspace named after it).
     */
    public RmiWorkspaceImpl(RmiFileManager fileManager, String workspaceFile) throws RemoteException
    {
        super();
        _fileManager = fileManager;
        _workspaceFile = new File(workspaceFile).getAbsoluteFile();
        // Strips only the last extension: "basin.wksp" gives "basin", "a.b.c" gives "a.b", and a
        // name with no dot stays whole.
        _title = _workspaceFile.getName().replaceFirst("\\.[^.]*$", "");
        name = "RmiWorkspace:" + _workspaceFile.getPath();
        _identifier = new Identifier(_workspaceFile.getPath());
        _identifier.setName(_title);
        // read runs last so that a Name line in the file overrides the title taken from the file
        // name.
        read();
    }

    private void read()
    {
        // A missing file, or a path that is a folder, leaves the defaults: the title from the file
        // name, type Main and an empty description.
        if (!_workspaceFile.isFile())
            return;
        try (BufferedReader reader = new BufferedReader(new FileReader(_workspaceFile)))
        {
            boolean descRead = false;
            String line;
            while ((line = reader.readLine()) != null)
            {
                if (line.trim().equals("ManagerProxyBegin"))
                {
                    readManagerProxy(reader);
                    continue;
                }
                int eq = line.indexOf('=');
                // Lines with no '=', or with '=' first, are skipped. The value keeps any '=' after
                // the first one, so "A=b=c" stores "b=c" under "A".
                if (eq < 1)
                    continue;
                String key = line.substring(0, eq).trim();
                String value = line.substring(eq + 1).trim();
                if (key.equals("Name"))
                    _title = value;
                else if (key.equals("Description"))
                {
                    // Repeated Description lines are joined with newlines, the reverse of write,
                    // which splits the description into one Description line per line.
                    _description = descRead ? _description + "\n" + value : value;
                    descRead = true;
                }
                else if (key.equals("Type"))
                    _type = value;
                else if (key.equals("UnitSystem"))
                    _unitSystem = RMAIO.parseInt(value, 0);
                else if (key.equals("GmtOffset"))
                    _gmtOffset = RMAIO.parseInt(value, 0);
                else if (key.equals("TimeZone"))
                    _timeZone = TimeZone.getTimeZone(value);
                else if (key.equals("GrowToExtents"))
                    _growToExtents = Boolean.valueOf(value).booleanValue();
                else if (key.equals("IconQuality"))
                    _iconQuality = value;
                else if (key.equals("Map"))
                    _maps.add(new MapIdentifier(makeAbsolutePath(value)));
                else
                    _settings.setProperty(key, value);
            }
            // On an IOException these two calls are skipped, so the identifier can keep the name
            // from the file name even if a Name line was already read.
            _identifier.setName(_title);
            _identifier.setDescription(_description);
        }
        catch (IOException e)
        {
            _error = "can't read " + _workspaceFile + ": " + e;
        }
    }

    /** Reads one ManagerProxyBegin block, through its ManagerProxyEnd line. */
    private void readManagerProxy(BufferedReader reader) throws IOException
    {
        String proxyName = null;
        String desc = null;
        String path = null;
        String className = null;
        int index = -1;
        long modified = 0L;
        String line;
        // Stops at the first line that contains ManagerProxyEnd anywhere, or at end of file; keys
        // in the block other than the six below are ignored.
        while ((line = reader.readLine()) != null && line.indexOf("ManagerProxyEnd") < 0)
        {
            String key = RMAIO.getType(line, "=");
            String param = RMAIO.getParam(line, "=");
            if ("Name".equals(key))
                proxyName = param;
            else if ("Description".equals(key))
                desc = desc == null ? param : desc + "\n" + param;
            else if ("Path".equals(key))
                path = param;
            else if ("Class".equals(key))
                className = param;
            else if ("Index".equals(key))
                index = RMAIO.parseInt(param, -1);
            else if ("ModifiedTime".equals(key))
            {
                try
                {
                    // A ModifiedTime that is not a number counts as 0, and 0 is not recorded
                    // below.
                    modified = Long.parseLong(param.trim());
                }
                catch (NumberFormatException e)
                {
                    modified = 0L;
                }
            }
        }
        // A block without a Path line makes no proxy, though all of its lines have already been
        // consumed.
        if (path == null)
            return;
        Identifier id = new Identifier(makeAbsolutePath(path));
        // the manager's file, opened through the file manager, so that clients can read the manager
        Identifier file = _fileManager == null ? null : _fileManager.openFile("UNLOCKED", id);
        // When the file manager returns an identifier for the opened file, that identifier
        // replaces the one built from the path and is the one that gets the block's name and
        // description.
        if (file != null)
            id = file;
        id.setName(proxyName);
        id.setDescription(desc);
        ManagerProxy proxy = new ManagerProxy(className, id);
        proxy.setWorkspace(new RemoteWrapper(this));
        proxy.setProxyList(_managers);
        // Without an Index line, the proxy keeps the index it was constructed with.
        if (index >= 0)
            proxy.setIndex(index);
        _managers.addElement(proxy);
        // The time is stored under the path of the final identifier, which may be the file
        // manager's rather than the one built from Path.
        if (modified > 0L)
            _modifiedTimes.put(id.getPath(), new Long(modified));
    }

    /** Writes the workspace file. */
    public synchronized boolean write()
    {
        // The workspace folder is created when missing; if that fails, the FileWriter below throws
        // and the error is stored.
        _workspaceFile.getParentFile().mkdirs();
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(_workspaceFile)))
        {
            RMAIO.fout(writer, "Name=" + _title);
            // The -1 limit keeps trailing empty strings, so "a\n" writes "Description=a" and
            // "Description=", which read joins back to "a\n". A null description writes one empty
            // Description line.
            String[] descLines = (_description == null ? "" : _description).split("\r\n|\r|\n", -1);
            for (int i = 0; i < descLines.length; i++)
                RMAIO.fout(writer, "Description=" + descLines[i]);
            RMAIO.fout(writer, "Type=" + _type);
            RMAIO.fout(writer, "UnitSystem=" + _unitSystem);
            RMAIO.fout(writer, "GmtOffset=" + _gmtOffset);
            RMAIO.fout(writer, "TimeZone=" + _timeZone.getID());
            RMAIO.fout(writer, "GrowToExtents=" + _growToExtents);
            if (_iconQuality != null)
                RMAIO.fout(writer, "IconQuality=" + _iconQuality);
            // Map paths under the workspace folder are written relative to it, and read makes them
            // absolute again with makeAbsolutePath.
            for (int i = 0; i < _maps.size(); i++)
                RMAIO.fout(writer, "Map=" + getRelativePath(((MapIdentifier)_maps.get(i)).getPath()));
            // Properties gives its keys in no fixed order, so these lines may come out in a
            // different order from one write to the next.
            for (Enumeration e = _settings.propertyNames(); e.hasMoreElements();)
            {
                String key = (String)e.nextElement();
                RMAIO.fout(writer, key + "=" + _settings.getProperty(key));
            }
            // Each proxy writes its own block, which readManagerProxy parses back on the next
            // open.
            for (int i = 0; i < _managers.size(); i++)
                ((ManagerProxy)_managers.get(i)).write(writer);
            return true;
        }
        catch (IOException e)
        {
            _error = "can't write " + _workspaceFile + ": " + e;
            return false;
        }
    }

    /**
     * Works on a copy, so the caller's identifier keeps its relative path.
     */
    private Identifier absolute(Identifier id)
    {
        Identifier abs = new Identifier(id);
        abs.setPath(makeAbsolutePath(id.getPath()));
        return abs;
    }

    public Identifier getIdentifier()
    {
        return _identifier;
    }

    public int getUnitSystem()
    {
        return _unitSystem;
    }

    public int getGmtOffset()
    {
        return _gmtOffset;
    }

    public void setIdentifier(String userName, Identifier id)
    {
        _identifier = id;
    }

    public String getLockedBy()
    {
        return _lockedBy;
    }

    public RmiFileManager getFileManager()
    {
        return _fileManager;
    }

    /** The DSS file manager bound beside this workspace's servers, when one is. */
    public RemoteWrapper getDSSFileManager()
    {
        try
        {
            // Looks up the name DSSManager under this object's own registry URL; any failure is
            // kept as the error and gives null.
            return new RemoteWrapper(lookup(getUrl() + "DSSManager"));
        }
        catch (Exception e)
        {
            _error = "no DSS file manager: " + e.getMessage();
            return null;
        }
    }

    private static java.rmi.Remote lookup(String url) throws Exception
    {
        return hec.rmi.RmiLookup.lookup(url);
    }

    public String[] list(String filter) throws RemoteException
    {
        return _fileManager.list(getWorkspacePath(), filter);
    }

    public String[] list(String dir, String filter) throws RemoteException
    {
        return _fileManager.list(makeAbsolutePath(dir), filter);
    }

    public Identifier openFile(String userName, Identifier remoteIdentifier) throws RemoteException
    {
        return _fileManager.openFile(userName, absolute(remoteIdentifier));
    }

    public Identifier newFile(String userName, Identifier remoteIdentifier) throws RemoteException
    {
        return _fileManager.newFile(userName, absolute(remoteIdentifier));
    }

    public Identifier openFile(String userName, String remoteIdString) throws RemoteException
    {
        return openFile(userName, new Identifier(remoteIdString));
    }

    public boolean copyFile(String userName, Identifier remoteIdentifier, Identifier localIdentifier)
            throws RemoteException
    {
        return _fileManager.copyFile(absolute(remoteIdentifier), absolute(localIdentifier));
    }

    public Vector getRemoteFileIDList(String userName, String filter, String prependPath) throws RemoteException
    {
        // A null prefix is treated as "", which makeAbsolutePath turns into the workspace folder
        // itself.
        return _fileManager.getRemoteFileIDList(userName,
                makeAbsolutePath(prependPath == null ? "" : prependPath), filter);
    }

    public void changeName(String userName, String newName)
    {
        _title = newName;
        _identifier.setName(newName);
        write();
        fireDataChanged();
    }

    public String getName()
    {
        return _title;
    }

    public String getDescription()
    {
        return _description;
    }

    public void setDescription(String userName, String newDescription)
    {
        _description = newDescription;
        _identifier.setDescription(newDescription);
        write();
        fireDataChanged();
    }

    /** A user opens the workspace; false when the user has it open already. */
    public boolean addUser(String userName)
    {
        // The check and the add happen under the Vector's lock, so two calls for one user add it
        // only once; callbacks are told after the lock is released.
        synchronized (_users)
        {
            if (_users.contains(userName))
                return false;
            _users.add(userName);
        }
        fireUserChanged("add", userName);
        return true;
    }

    public void removeUser(String userName)
    {
        // Callbacks hear of a removal only when the user was in the list.
        if (_users.remove(userName))
            fireUserChanged("remove", userName);
    }

    public Vector getUsers()
    {
        return new Vector(_users);
    }

    public boolean checkUser(final String userName)
    {
        return _users.contains(userName);
    }

    public void saveWorkspace(String userName)
    {
        write();
    }

    /** The user closes the workspace; its files are let go. */
    public void closeWorkspace(String userName)
    {
        removeUser(userName);
        try
        {
            // The user is already removed from the list before this call, so a failure here leaves
            // only the stored error.
            _fileManager.unlockAll(userName);
        }
        catch (RemoteException e)
        {
            _error = "can't release the files of " + userName + ": " + e.getMessage();
        }
    }

    /** The workspace folder. */
    public String getWorkspacePath()
    {
        return _workspaceFile.getParent();
    }

    public String getWorkspaceFile()
    {
        return _workspaceFile.getPath();
    }

    public String getWorkspaceType()
    {
        return _type;
    }

    public String getError()
    {
        return _error;
    }

    public void setError(String userName, String error)
    {
        _error = error;
    }

    public RmiWorkspace getChildWorkspace(String workspaceName)
    {
        return (RmiWorkspace)_children.get(workspaceName);
    }

    /** This workspace when the name is null or its own type or title; else the open child of that name. */
    private RmiWorkspaceImpl workspaceFor(String wkspName)
    {
        // A null name, this workspace's type or its title all select this workspace.
        if (wkspName == null || wkspName.equals(_type) || wkspName.equals(_title))
            return this;
        RmiWorkspaceImpl child = (RmiWorkspaceImpl)_children.get(wkspName);
        // An unknown name falls back to this workspace instead of failing, so a call for a child
        // that is not open acts on the parent.
        return child == null ? this : child;
    }

    public Manager openManager(String wkspName, String className, Identifier id)
    {
        RmiWorkspaceImpl w = workspaceFor(wkspName);
        return w._managers.loadManager(className, w.absolute(id));
    }

    public Manager openManager(String wkspName, String className, int index)
    {
        return workspaceFor(wkspName)._managers.openManager(className, index);
    }

    public ManagerProxy getManagerProxy(String wkspName, String className, Identifier id)
    {
        RmiWorkspaceImpl w = workspaceFor(wkspName);
        return w._managers.getManagerProxy(wkspName, className, w.absolute(id));
    }

    public ManagerProxy getManagerProxy(String wkspName, String className, int index)
    {
        return workspaceFor(wkspName)._managers.getManagerProxy(className, index);
    }

    public void unloadManager(String wkspName, Identifier id)
    {
        RmiWorkspaceImpl w = workspaceFor(wkspName);
        w._managers.unloadManager(w.absolute(id));
    }

    public CommonDataList getCommonDataList(String className, String wkspName)
    {
        try
        {
            // getDataList creates the container on first use for whichever workspace was selected.
            return ((RmiDataListContainerImpl)workspaceFor(wkspName).getDataList()).getCommonDataList(className);
        }
        catch (RemoteException e)
        {
            _error = "no data list " + className + ": " + e.getMessage();
            return null;
        }
    }

    public Vector getOpenChildWorkspaces()
    {
        return new Vector(_children.values());
    }

    /** Opens a child workspace from its workspace file, once; it is known by its type after. */
    public synchronized RmiWorkspace openWorkspace(Identifier id, String commitmentString) throws RemoteException
    {
        String path = makeAbsolutePath(id.getPath());
        // A child already open from the same file is returned as it is, whatever the commitment
        // string, and no new mapping is recorded.
        for (Enumeration e = _children.elements(); e.hasMoreElements();)
        {
            RmiWorkspaceImpl child = (RmiWorkspaceImpl)e.nextElement();
            if (child.getWorkspaceFile().equals(new File(path).getAbsolutePath()))
                return child;
        }
        // Only an existing file opens; newWorkspace creates the file first when it is missing.
        if (!new File(path).isFile())
        {
            _error = "no workspace " + path;
            return null;
        }
        RmiWorkspaceImpl child = new RmiWorkspaceImpl(_fileManager, path);
        // The file is read once here to learn its type, and read again when the supplemental class
        // is built for that type.
        if (hec.supplemental.server.SupplementalRmiWorkspaceImpl.WORKSPACE_TYPE.equals(child.getWorkspaceType()))
            child = new hec.supplemental.server.SupplementalRmiWorkspaceImpl(_fileManager, path);
        child._parent = this;
        child.setBindPort(getBindPort());
        // A networked parent exports the child on its own bind port so that clients can call the
        // child remotely.
        if (networked)
        {
            child.setNetworked(true);
            child.exportServer();
        }
        // Keyed by the type read from the child's file, so getChildWorkspace and workspaceFor find
        // the child by its type, not by its file name.
        _children.put(child.getWorkspaceType(), child);
        if (commitmentString != null)
            _mappings.put(commitmentString, path);
        return child;
    }

    /** Creates the child workspace's file (with the type named by the commitment) and opens it. */
    public RmiWorkspace newWorkspace(Identifier id, String commitmentString) throws RemoteException
    {
        File file = new File(makeAbsolutePath(id.getPath()));
        // An existing file is left untouched. Only a new file gets Name and Type lines, with the
        // type taken from the commitment string, or Main when that is null.
        if (!file.exists())
        {
            file.getParentFile().mkdirs();
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(file)))
            {
                RMAIO.fout(writer, "Name=" + (id.getName() == null ? file.getName() : id.getName()));
                RMAIO.fout(writer, "Type=" + (commitmentString == null ? "Main" : commitmentString));
            }
            catch (IOException e)
            {
                _error = "can't create " + file + ": " + e;
                return null;
            }
        }
        return openWorkspace(new Identifier(file.getPath()), commitmentString);
    }

    public void addWorkspaceMapping(String commitmentString, String wkspPath)
    {
        _mappings.put(commitmentString, wkspPath);
    }

    public Manager getManager(String managerName, Identifier id)
    {
        ManagerProxy proxy = _managers.getManagerProxy(absolute(id));
        return proxy == null ? null : proxy.getManager();
    }

    public void addManager(String userName, ManagerProxy proxy)
    {
        proxy.setProxyList(_managers);
        // A negative index gets one more than the highest index in the list; for example, indexes
        // 0 and 3 give 4.
        if (proxy.getIndex() < 0)
            proxy.setIndex(getNextManagerIndex());
        _managers.addElement(proxy);
        write();
        fireManagerChanged(DataListEvent.EDITED, proxy);
    }

    public boolean removeManager(String userName, Identifier id)
    {
        // The identifier is made absolute first because the list holds absolute paths.
        ManagerProxy proxy = _managers.getManagerProxy(absolute(id));
        if (proxy == null)
            return false;
        removeManager(userName, proxy);
        return true;
    }

    public void removeManager(String userName, ManagerProxy proxy)
    {
        // Nothing is written and no callback is told when the proxy was not in the list.
        if (_managers.removeElement(proxy))
        {
            write();
            fireManagerChanged(DataListEvent.REMOVED, proxy);
        }
    }

    public ManagerProxyList getManagers()
    {
        return _managers;
    }

    public void setManagers(String userName, ManagerProxyList proxyList)
    {
        // A null list leaves no managers at all. Each proxy is pointed at this list before it is
        // added, but its index is kept as given.
        _managers.clear();
        for (int i = 0; proxyList != null && i < proxyList.size(); i++)
        {
            ManagerProxy proxy = (ManagerProxy)proxyList.get(i);
            proxy.setProxyList(_managers);
            _managers.addElement(proxy);
        }
        write();
        fireDataChanged();
    }

    public WorldRect getExtents()
    {
        return _extents;
    }

    public CoordinateInfo getCoordSys()
    {
        return _coordSys;
    }

    public boolean getGrowToExtents()
    {
        return _growToExtents;
    }

    public String getIconQualityInformation()
    {
        return _iconQuality;
    }

    public void setIconQualityInformation(String iconQualityInformation)
    {
        _iconQuality = iconQualityInformation;
        write();
    }

    public boolean setExtents(String userName, WorldRect newExtents)
    {
        // Extents and the coordinate system are kept in memory only; write has no line for them,
        // so they are lost when the workspace is reopened.
        _extents = newExtents;
        fireDataChanged();
        return true;
    }

    public boolean setCoordSys(String userName, CoordinateInfo newCoord)
    {
        _coordSys = newCoord;
        fireDataChanged();
        return true;
    }

    public boolean setGrowToExtents(String userName, boolean growToExtents)
    {
        _growToExtents = growToExtents;
        return write();
    }

    public boolean addMap(String userName, MapIdentifier id)
    {
        // A null map, or one equal to a map already in the list, is refused without writing or
        // notifying.
        if (id == null || _maps.contains(id))
            return false;
        _maps.add(id);
        write();
        // The loop runs over a snapshot, so a callback can be removed inside it. Callbacks are
        // told from the last registered to the first, and any that throws RemoteException is
        // dropped from the list.
        Object[] callBacks = _callBackObjects.toArray();
        for (int i = callBacks.length - 1; i >= 0; i--)
        {
            try
            {
                ((RmiWkspCallBack)callBacks[i]).mapAdded(id);
            }
            catch (RemoteException e)
            {
                _callBackObjects.remove(callBacks[i]);
            }
        }
        return true;
    }

    public boolean removeMap(String userName, MapIdentifier id)
    {
        if (!_maps.remove(id))
            return false;
        write();
        // Same snapshot loop as addMap: a callback that fails is dropped.
        Object[] callBacks = _callBackObjects.toArray();
        for (int i = callBacks.length - 1; i >= 0; i--)
        {
            try
            {
                ((RmiWkspCallBack)callBacks[i]).mapRemoved(id);
            }
            catch (RemoteException e)
            {
                _callBackObjects.remove(callBacks[i]);
            }
        }
        return true;
    }

    public Vector getMaps()
    {
        return new Vector(_maps);
    }

    public boolean setMaps(String userName, Vector maps)
    {
        // The given vector is copied, so later changes the caller makes to it do not reach this
        // workspace's list.
        _maps = maps == null ? new Vector() : new Vector(maps);
        fireDataChanged();
        return write();
    }

    public void addCallBack(RmiWkspCallBack notifyProxy)
    {
        // Adding an equal callback twice keeps only one entry, so it is told once per change.
        if (!_callBackObjects.contains(notifyProxy))
            _callBackObjects.add(notifyProxy);
    }

    public void removeCallBack(RmiWkspCallBack notifyProxy)
    {
        _callBackObjects.remove(notifyProxy);
    }

    private void fireDataChanged()
    {
        // Same snapshot, last-to-first loop as the map events; a callback that fails is removed.
        Object[] callBacks = _callBackObjects.toArray();
        for (int i = callBacks.length - 1; i >= 0; i--)
        {
            try
            {
                ((RmiWkspCallBack)callBacks[i]).dataChanged();
            }
            catch (RemoteException e)
            {
                _callBackObjects.remove(callBacks[i]);
            }
        }
    }

    private void fireManagerChanged(int event, ManagerProxy proxy)
    {
        Object[] callBacks = _callBackObjects.toArray();
        for (int i = callBacks.length - 1; i >= 0; i--)
        {
            try
            {
                ((RmiWkspCallBack)callBacks[i]).managerChanged(event, proxy, proxy.getClassName());
            }
            catch (RemoteException e)
            {
                _callBackObjects.remove(callBacks[i]);
            }
        }
    }

    protected void fireUserChanged(String change, String user)
    {
        Object[] callBacks = _callBackObjects.toArray();
        for (int i = callBacks.length - 1; i >= 0; i--)
        {
            try
            {
                ((RmiWkspCallBack)callBacks[i]).userChanged(change, user);
            }
            catch (RemoteException e)
            {
                _callBackObjects.remove(callBacks[i]);
            }
        }
    }

    public boolean exec(String command) throws RemoteException
    {
        return _fileManager.exec(command);
    }

    public boolean isFullPath(String s)
    {
        return s != null && new File(s).isAbsolute();
    }

    /** A path relative to the workspace folder made absolute; an absolute path is kept. */
    public String makeAbsolutePath(String relPath)
    {
        // Null or empty means the workspace folder itself. With folder /w, "maps/a.map" gives
        // /w/maps/a.map and "/x/a.map" is kept as it is.
        if (relPath == null || relPath.length() == 0)
            return getWorkspacePath();
        if (isFullPath(relPath))
            return relPath;
        return new File(getWorkspacePath(), relPath).getPath();
    }

    /** A path under the workspace folder made relative to it; any other path is kept. */
    public String getRelativePath(String fullPath)
    {
        if (fullPath == null)
            return null;
        // The trailing separator stops a sibling folder such as /wx from matching /w. The folder
        // itself does not match and is returned unchanged.
        String dir = getWorkspacePath() + File.separator;
        String abs = new File(fullPath).getAbsolutePath();
        return abs.startsWith(dir) ? abs.substring(dir.length()) : fullPath;
    }

    public String getTitleName()
    {
        return _title;
    }

    public String getParentTitleName()
    {
        return _parent == null ? null : _parent.getTitleName();
    }

    /** The pathnames set in the workspace file as ModelInput.&lt;model&gt;.&lt;n&gt;=pathname. */
    public Vector getModelInputPathnames(String modelName)
    {
        Vector v = new Vector();
        // Counts from 1 and stops at the first missing number, so ModelInput.m.1 and
        // ModelInput.m.2 with no ModelInput.m.3 give two paths, and any entries after a gap are
        // not returned.
        for (int n = 1; _settings.getProperty("ModelInput." + modelName + "." + n) != null; n++)
            v.add(_settings.getProperty("ModelInput." + modelName + "." + n));
        return v;
    }

    public String lnSeparator()
    {
        return System.getProperty("line.separator");
    }

    public boolean deleteFile(String userName, Identifier id) throws RemoteException
    {
        return _fileManager.deleteFile(makeAbsolutePath(id.getPath()));
    }

    public long getCurrentTime()
    {
        return System.currentTimeMillis();
    }

    public boolean setManagersModifiedTime(String userName, Identifier managerId, long modifiedTime)
    {
        // Stored under the absolute path, the same key readManagerProxy uses, so a relative or
        // absolute identifier for one file finds the same entry.
        _modifiedTimes.put(makeAbsolutePath(managerId.getPath()), new Long(modifiedTime));
        return true;
    }

    public long getManagersModifiedTime(Identifier managerId)
    {
        Long t = (Long)_modifiedTimes.get(makeAbsolutePath(managerId.getPath()));
        // Without a recorded time, the file's own time is used; File.lastModified gives 0 when the
        // file does not exist.
        return t == null ? new File(makeAbsolutePath(managerId.getPath())).lastModified() : t.longValue();
    }

    public synchronized RmiDataListContainer getDataList() throws RemoteException
    {
        // Created on the first call and reused after; the method is synchronized so that two first
        // calls make only one container.
        if (_dataList == null)
            _dataList = (RmiDataListContainerImpl)createDataListContainer();
        return _dataList;
    }

    public RmiDataListContainer createDataListContainer() throws RemoteException
    {
        RmiDataListContainerImpl container = new RmiDataListContainerImpl(this);
        container.setBindPort(getBindPort());
        if (networked)
        {
            container.setNetworked(true);
            container.exportServer();
        }
        return container;
    }

    /** A setting of the workspace file. */
    public String getProperty(String propKey)
    {
        return _settings.getProperty(propKey);
    }

    public TimeZone getTimeZone()
    {
        return _timeZone;
    }

    /** Puts the managers in the order of the identifiers; those not named keep their place after. */
    public boolean setManagerOrder(String userName, List orderedIds)
    {
        Vector ordered = new Vector();
        for (int i = 0; orderedIds != null && i < orderedIds.size(); i++)
        {
            // Identifiers that name no manager, and repeats, are skipped. For example, managers A,
            // B, C ordered by [C, X, C] become C, A, B.
            ManagerProxy proxy = _managers.getManagerProxy(absolute((Identifier)orderedIds.get(i)));
            if (proxy != null && !ordered.contains(proxy))
                ordered.add(proxy);
        }
        for (int i = 0; i < _managers.size(); i++)
            if (!ordered.contains(_managers.get(i)))
                ordered.add(_managers.get(i));
        // The list is replaced in one step after the new order is built, so the lookups above see
        // the old list throughout.
        _managers.clear();
        _managers.addAll(ordered);
        return write();
    }

    public List getManagerOrder()
    {
        List ids = new ArrayList();
        for (int i = 0; i < _managers.size(); i++)
            ids.add(((ManagerProxy)_managers.get(i)).getId());
        return ids;
    }

    public int getNextManagerIndex()
    {
        // One more than the highest index, or 0 for an empty list; with only negative indexes the
        // result stays 0.
        int next = 0;
        for (int i = 0; i < _managers.size(); i++)
            next = Math.max(next, ((ManagerProxy)_managers.get(i)).getIndex() + 1);
        return next;
    }

    /** The selected alternative as an item of the requested model, at the given item's input position. */
    public AltItem copyModelAltTo(String selectedModelName, String selectedAltName, String reqModelName,
            AltItem altItem, String fromModelName)
    {
        if (altItem == null)
            throw new IllegalArgumentException("no alternative item to copy " + selectedAltName + " of " + selectedModelName + " into");
        // The new item takes the requested model name, the selected alternative's name and the
        // given item's input position.
        return new AltItem(reqModelName, selectedAltName, altItem.getInputPosition());
    }

    /** Renames the manager file to the full name given, keeping it in the workspace's list. */
    public boolean renameManager(String userName, String userPassword, String fullName, int nExecuteNumber,
            Identifier oldIdentifier) throws RemoteException
    {
        // The proxy is found before the rename, while the list still holds the old path.
        ManagerProxy proxy = _managers.getManagerProxy(absolute(oldIdentifier));
        Identifier dest = new Identifier(makeAbsolutePath(fullName));
        Identifier renamed = _fileManager.renameFile(userName, absolute(oldIdentifier), dest);
        // When the file manager returns no identifier, the rename counts as failed and the list
        // stays as it was.
        if (renamed == null)
            return false;
        if (proxy != null)
        {
            // The renamed identifier takes the proxy's name and description, so only the path
            // changes in the list.
            renamed.setName(proxy.getName());
            renamed.setDescription(proxy.getDescription());
            proxy.setId(renamed);
            write();
            fireManagerChanged(DataListEvent.EDITED, proxy);
        }
        return true;
    }

    /** Copies the workspace folder's files to the destination; its DSS data files only when asked. */
    public ExportResults export(WkspExportOptions opts) throws RemoteException
    {
        String[] names = _fileManager.getAllFileNames(null, getWorkspacePath());
        for (int i = 0; i < names.length; i++)
        {
            // Files ending in .dss, in any letter case, are skipped unless the options ask for
            // data.
            if (!opts.isIncludeData() && names[i].toLowerCase().endsWith(".dss"))
                continue;
            // Each name is joined both to the workspace folder and to the destination, so every
            // file keeps the same relative place under the destination.
            _fileManager.copyFile(new Identifier(new File(getWorkspacePath(), names[i]).getPath()),
                    new Identifier(new File(opts.getDestination(), names[i]).getPath()));
        }
        return new ExportResults();
    }
}
