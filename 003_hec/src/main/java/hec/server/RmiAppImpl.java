/*
 * Serves workspaces to clients. It keeps a table of open workspaces keyed by a normalized path,
 * opens a workspace file on demand through the file manager it looks up in the registry, and
 * creates new workspace files on disk. Two more tables map server names to registry URLs and
 * client names to message handlers. Every insert into and lookup in the workspace table goes
 * through parsePathName, so a path written with backslashes or a trailing separator finds the same
 * entry. Lookup and open failures that aren't remote errors are not thrown: they are stored with
 * setError and the call returns null, so a caller reads getError after a null result.
 */
package hec.server;

import hec.admin.RmiAppStatus;
import hec.admin.StatusObject;
import hec.csinterface.MessageHandler;
import hec.csinterface.RMIScheduler;
import hec.csinterface.RmiApp;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.lang.WorkspaceExistsException;
import hec.model.WatershedLocation;
import hec.rmi.RmiLookup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

/**
 * The application server: lists the watersheds (workspaces) in its watershed locations,
 * keeps the workspaces open on it, and hands out the file manager, the scheduler and the
 * other application servers it knows, all found in the registry on this machine.
 * <p>
 * A workspace is a directory holding a ".wksp" file; a line "Description=..." in that file
 * describes it. The watershed locations are the system property
 * <code>rmiApp.watershedLocations</code>, directories separated by the path separator
 * (default: the directory "watersheds" under the working directory).
 */
public class RmiAppImpl extends ControllableServerImpl implements RmiApp
{
    public static final String WORKSPACE_EXTENSION = ".wksp";

    /**
     * Hashtable maps lock each single call and reject null keys and values.
     */
    private final Map _workspaces = new Hashtable();
    private final Map _servers = new Hashtable();
    private final Map _msgHandlers = new Hashtable();
    private Vector _locations = new Vector();
    private String _error;
    private int _debugLevel;

    public RmiAppImpl(int port) throws RemoteException
    {
        super(port);
        name = "RmiApp";
        // The default is user.dir plus "watersheds". The value is split on the path separator,
        // blank entries are dropped, and each location is named after the last part of its path;
        // for example, "/data/ws1:/data/ws2" on Unix gives locations named ws1 and ws2.
        String dirs = System.getProperty("rmiApp.watershedLocations",
                System.getProperty("user.dir") + File.separator + "watersheds");
        String[] parts = dirs.split(File.pathSeparator);
        for (int i = 0; i < parts.length; i++)
        {
            if (parts[i].trim().length() > 0)
                _locations.add(new WatershedLocation(new File(parts[i].trim()).getName(), parts[i].trim()));
        }
    }

    public Class getClass(String className) throws RemoteException
    {
        try
        {
            // Resolves through the loader of this class, not through the server.classpath loader
            // _dcl.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new RemoteException("no class " + className, e);
        }
    }

    public void setServer(String serverName, String serverLocation)
    {
        // A null location unregisters the name, since the Hashtable couldn't store a null value.
        if (serverLocation == null)
            _servers.remove(serverName);
        else
            _servers.put(serverName, serverLocation);
    }

    public RmiApp getServer(String serverName) throws RemoteException
    {
        String location = (String)_servers.get(serverName);
        if (location == null)
            return null;
        // lookup returns null after recording an error, so this may return null even for a known
        // name; a bound object that isn't an RmiApp throws ClassCastException.
        return (RmiApp)lookup(location);
    }

    private Remote lookup(String url) throws RemoteException
    {
        try
        {
            return RmiLookup.lookup(url);
        }
        catch (RemoteException e)
        {
            // Remote failures are rethrown unchanged; any other exception becomes an error message
            // and a null result.
            throw e;
        }
        catch (Exception e)
        {
            setError("can't find " + url + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Registers a workspace opened on this server, so clients can open it by its path.
     */
    public void addWorkspace(String pathname, RmiWorkspace workspace)
    {
        // A null pathname normalizes to null, which the Hashtable rejects with a
        // NullPointerException.
        _workspaces.put(parsePathName(pathname), workspace);
    }

    public RmiWorkspace openWorkspace(String wkspName, Identifier reqHandlerId, String password, RemoteWrapper openOptions)
    {
        // The identifier's path takes precedence; the workspace name is used as the path only when
        // no identifier is given.
        String path = reqHandlerId != null ? reqHandlerId.getPath() : wkspName;
        RmiWorkspace wksp = getRmiWkspByPath(path);
        // If the workspace isn't open yet but its file exists, it is opened here, which also
        // registers it in the table.
        if (wksp == null && path != null && new File(path).isFile())
            wksp = openRmiWorkspace(path);
        if (wksp == null)
            setError("Workspace " + wkspName + " is not open on " + getName());
        return wksp;
    }

    /** Opens the workspace of the workspace file on this server, its files reached through the file manager. */
    private RmiWorkspace openRmiWorkspace(String path)
    {
        try
        {
            RmiFileManager fileManager = getFileManager();
            if (fileManager == null)
                return null;
            RmiWorkspaceImpl wksp = new HecRmiWorkspaceImpl(fileManager, path);
            // The workspace gets this server's bind port and is exported now only when this server
            // is networked; otherwise PortableRmiObject exports it when it is first handed to
            // another process.
            wksp.setBindPort(getBindPort());
            if (networked)
            {
                wksp.setNetworked(true);
                wksp.exportServer();
            }
            addWorkspace(path, wksp);
            return wksp;
        }
        catch (RemoteException e)
        {
            setError("can't open workspace " + path + ": " + e.getMessage());
            return null;
        }
    }

    public RmiWorkspace newWorkspace(String workspaceName, Identifier id, String password, int x, int y)
            throws RemoteException, WorkspaceExistsException
    {
        // Existence is checked on the file itself, so any file already at the path counts, whether
        // it is open or not.
        if (workspaceExists(id, password))
            throw new WorkspaceExistsException("Workspace " + workspaceName + " exists");
        File wkspFile = new File(id.getPath());
        // The result of mkdirs isn't checked; a directory that couldn't be made shows up when the
        // file is created.
        File dir = wkspFile.getParentFile();
        if (dir != null)
            dir.mkdirs();
        try
        {
            // createNewFile checks and creates in one atomic step, so a file made by another
            // caller after the check above still gives WorkspaceExistsException.
            if (!wkspFile.createNewFile())
                throw new WorkspaceExistsException("Workspace " + workspaceName + " exists");
        }
        catch (IOException e)
        {
            throw new RemoteException("can't create workspace " + wkspFile, e);
        }
        // The new, empty file is opened through openWorkspace, which returns null and sets the
        // error if the file manager can't be found.
        return openWorkspace(workspaceName, id, password, null);
    }

    public boolean workspaceExists(Identifier id, String password)
    {
        return id != null && new File(id.getPath()).exists();
    }

    public RemoteWrapper newWorkspace(String workspaceName, Identifier id, String password,
            RemoteWrapper pNewWksHandler, int x, int y) throws RemoteException
    {
        try
        {
            // Wraps the result so it travels as a plain value, and turns an existing workspace
            // into a null result plus an error message.
            RmiWorkspace wksp = newWorkspace(workspaceName, id, password, x, y);
            return new RemoteWrapper(wksp);
        }
        catch (WorkspaceExistsException e)
        {
            setError(e.getMessage());
            return null;
        }
    }

    /**
     * The workspaces in a directory: one Identifier a workspace (its ".wksp" file),
     * named after its directory, with its description.
     */
    public Vector getWorkspaces(String user, String directory)
    {
        Vector list = new Vector();
        if (directory == null)
            return list;
        // listFiles gives null for a missing or unreadable directory, which yields an empty list.
        File[] dirs = new File(directory).listFiles();
        if (dirs == null)
            return list;
        for (int i = 0; i < dirs.length; i++)
        {
            // Only the direct subdirectories are searched, one level deep; plain files in the
            // directory itself are ignored.
            if (!dirs[i].isDirectory())
                continue;
            File[] files = dirs[i].listFiles();
            for (int j = 0; files != null && j < files.length; j++)
            {
                // The extension test ignores case, so "Basin.WKSP" counts.
                if (files[j].isFile() && files[j].getName().toLowerCase().endsWith(WORKSPACE_EXTENSION))
                {
                    Identifier id = new Identifier();
                    id.initToFile(files[j]);
                    id.setName(dirs[i].getName());
                    id.setType("Workspace");
                    id.setDescription(readDescription(files[j]));
                    list.add(id);
                    // Only the first matching file of each subdirectory is listed, and which one
                    // comes first depends on listFiles order, which is not guaranteed.
                    break;
                }
            }
        }
        return list;
    }

    static String readDescription(File wkspFile)
    {
        try
        {
            BufferedReader reader = new BufferedReader(new FileReader(wkspFile));
            try
            {
                String line;
                while ((line = reader.readLine()) != null)
                {
                    line = line.trim();
                    // Matches the 12-character prefix case-insensitively on the trimmed line: "
                    // DESCRIPTION=Upper basin " gives "Upper basin", but "Description = x" doesn't
                    // match because of the space before '='. The first matching line wins.
                    if (line.regionMatches(true, 0, "Description=", 0, 12))
                        return line.substring(12).trim();
                }
            }
            finally
            {
                reader.close();
            }
        }
        catch (IOException e)
        {
            System.out.println("RmiAppImpl: can't read " + wkspFile + ": " + e);
        }
        // An unreadable file, or one without such a line, gives an empty description.
        return "";
    }

    /** the sites clients reach application servers at: this server's own URL, then the servers it knows */
    public String[] getBindingSites() throws RemoteException
    {
        // The known servers come in Hashtable order, which isn't fixed; only the first entry, from
        // getServerUrl, has a set position.
        Vector sites = new Vector(_servers.values());
        sites.add(0, getServerUrl());
        return (String[])sites.toArray(new String[sites.size()]);
    }

    public String getError()
    {
        return _error;
    }

    public void setError(String error)
    {
        _error = error;
    }

    public void setClientMsghandler(String clientName, MessageHandler handler)
    {
        if (handler == null)
            _msgHandlers.remove(clientName);
        else
            _msgHandlers.put(clientName, handler);
    }

    public MessageHandler getClientMsghandler(String clientName)
    {
        return (MessageHandler)_msgHandlers.get(clientName);
    }

    public Vector getWorkspaceList()
    {
        // Returns a new Vector, so callers can't change the table through it.
        return new Vector(_workspaces.values());
    }

    public void removeWorkspace(String workspacePathname)
    {
        _workspaces.remove(parsePathName(workspacePathname));
    }

    public RmiFileManager getFileManager() throws RemoteException
    {
        // Found by its fixed name in the registry this server uses; null if the lookup failed with
        // an error that isn't remote.
        return (RmiFileManager)lookup(getUrl() + RmiFileManager.FILEMANAGER_NAME);
    }

    public RMIScheduler getScheduler() throws RemoteException
    {
        return (RMIScheduler)lookup(getUrl() + RMIScheduler.SCHEDULER_NAME);
    }

    public boolean setWatershedLocations(Vector locations)
    {
        if (locations == null)
            return false;
        // A new Vector, so later changes to the caller's list don't affect this server; it
        // replaces the locations taken from the system property.
        _locations = new Vector(locations);
        return true;
    }

    public Vector getWatershedLocations(boolean activeOnly)
    {
        Vector v = new Vector();
        for (int i = 0; i < _locations.size(); i++)
        {
            WatershedLocation loc = (WatershedLocation)_locations.get(i);
            // With activeOnly false, every location is returned.
            if (!activeOnly || loc.isActive())
                v.add(loc);
        }
        return v;
    }

    public RmiWorkspace getRmiWkspByPath(String pathname)
    {
        return (RmiWorkspace)_workspaces.get(parsePathName(pathname));
    }

    /**
     * Forgets the message handler of a user who logged out.
     */
    public void userLoggedOut(String user)
    {
        // Removes the handler whose client name equals the user exactly; since keys are unique, at
        // most one entry goes.
        for (Iterator it = _msgHandlers.keySet().iterator(); it.hasNext();)
        {
            if (it.next().equals(user))
                it.remove();
        }
    }

    /** the path in one form: "/" separators, no trailing separator */
    public String parsePathName(String pathName)
    {
        if (pathName == null)
            return null;
        // Example: " C:\data\ws\ " becomes "C:/data/ws", while a lone "/" stays because the loop
        // keeps at least one character. Case is left as it is, so paths that differ only in case
        // are different keys.
        String p = pathName.trim().replace('\\', '/');
        while (p.length() > 1 && p.endsWith("/"))
            p = p.substring(0, p.length() - 1);
        return p;
    }

    public boolean hasChildWorkspaceType(String type)
    {
        for (Iterator it = _workspaces.values().iterator(); it.hasNext();)
        {
            Object w = it.next();
            // Matches by the end of the stored object's class name; for example, "WorkspaceImpl"
            // matches a HecRmiWorkspaceImpl.
            if (w != null && w.getClass().getName().endsWith(type))
                return true;
        }
        return false;
    }

    /** warnings for the users: watershed locations that can't be read */
    public String checkServerWarnings()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < _locations.size(); i++)
        {
            WatershedLocation loc = (WatershedLocation)_locations.get(i);
            // Inactive locations are not checked; with nothing to report the result is null, not
            // an empty string.
            if (loc.isActive() && !new File(loc.getDirectory()).isDirectory())
                sb.append("Watershed location ").append(loc.getDirectory()).append(" is not available.\n");
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    public TimeZone getTimeZone()
    {
        return TimeZone.getDefault();
    }

    @Override
    public StatusObject getStatusObject(int statusType)
    {
        RmiAppStatus status = new RmiAppStatus();
        status.setWkspList(getWorkspaceList());
        status.setStartTime(getControllableServerStartTime());
        status.setRmiApp(this);
        return status;
    }

    @Override
    public String getStatusString(int statusType)
    {
        return getName() + " started " + getControllableServerStartTime() + ", open workspaces: " + _workspaces.keySet();
    }

    @Override
    public int getDebugLevel()
    {
        return _debugLevel;
    }

    @Override
    public boolean setDebugLevel(int debug)
    {
        _debugLevel = debug;
        return true;
    }

    @Override
    public boolean shutdown(int graceTime, int restartWaitTime)
    {
        // restartWaitTime is ignored, and true is returned whatever shutdown(graceTime) did.
        shutdown(graceTime);
        return true;
    }
}
