package hec.client;

import hec.appInterface.AppDaddy;
import hec.appInterface.Application;
import hec.csinterface.RmiApp;
import hec.csinterface.RmiLogin;
import hec.io.Identifier;
import hec.msgsystem.Msg;
import hec.properties.HECGlobalProperties;
import hec.properties.HECProperties;
import hec.properties.HECRemoteProperties;
import hec.rmi.RmiLookup;
import hec.security.UserProfile;
import hec.server.PortableRmiObject;
import hec.server.RemoteWrapper;

import java.awt.GraphicsEnvironment;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

/**
 * The base of the client programs: one per process, reached through app(). It holds the
 * program's main window and open workspace, the logged-in user, the application server it
 * works with (networked) and the program's settings, and lists the recently opened workspaces.
 */
public abstract class ClientApp implements Application
{
    private static ClientApp _app;

    public boolean networked;
    protected HecClientFrame _frame;
    protected ClientWorkspace _workspace;
    protected String _user = System.getProperty("user.name");
    protected String _appServerUrl;
    protected RmiApp _appServer;
    protected final String _appStartDir = System.getProperty("user.dir");
    protected TimeZone _clientTimeZone = TimeZone.getDefault();
    protected UserProfile _userProfile;
    private HECGlobalProperties _globalProperties;
    private HECProperties _properties;
    private ConsoleWindowHolder _console;

    protected ClientApp()
    {
        _app = this;
        AppDaddy.setApp(this);
    }

    public static ClientApp app()
    {
        return _app;
    }

    public static HecClientFrame frame()
    {
        return _app == null ? null : _app._frame;
    }

    public static ClientWorkspace Workspace()
    {
        return _app == null ? null : _app._workspace;
    }

    public static void setWorkspace(ClientWorkspace workspace)
    {
        if (_app != null)
            _app._workspace = workspace;
    }

    /** the name of the login choice that works without a server */
    public static String getStandaloneString()
    {
        return System.getProperty("client.standalone", "Local");
    }

    public abstract String getAppType();

    /** opens a workspace in the program's window */
    public abstract boolean openWorkspace(Identifier id);

    /** the watershed settings the program starts each watershed with */
    public abstract Map getWatershedDefaultsMap();

    public HecClientFrame getFrame()
    {
        return _frame;
    }

    public ClientWorkspace getWorkspace()
    {
        return _workspace;
    }

    public String getUser()
    {
        return _user;
    }

    public void setUser(String user)
    {
        _user = user;
    }

    /** takes the profile the login handed back: the user, full name and permissions */
    public void setUserProfile(UserProfile profile)
    {
        _userProfile = profile;
        if (profile != null)
            _user = profile.getUserId();
    }

    public UserProfile getUserProfile()
    {
        return _userProfile;
    }

    /**
     * Shows the login dialog: the servers used before and the one given to the program, or
     * working alone. Keeps the user's profile and the server chosen.
     * @return false when the user cancels or is not logged in
     */
    public boolean login()
    {
        Preferences p = getAppPreferences();
        Vector servers = new Vector();
        String[] saved = p.get("loginServers", "").split("\n");
        for (int i = 0; i < saved.length; i++)
            if (saved[i].length() > 0)
                servers.add(saved[i]);
        String given = _appServerUrl == null ? null : new ClientServerInfo(_appServerUrl).getDisplayName();
        boolean listed = false;
        for (int i = 0; i < servers.size(); i++)
            listed |= given != null && given.equals(new ClientServerInfo((String)servers.get(i)).getDisplayName());
        if (given != null && !listed)
            servers.add(_appServerUrl);
        LoginJDialog dialog = new LoginJDialog(getAppType() + " Login");
        dialog.setRunAppPermission(getAppPermissionString());
        dialog.setServers((String[])servers.toArray(new String[servers.size()]));
        dialog.setSelectedServer(given != null ? given : p.get("loginServer", ""));
        dialog.setVisible(true);
        if (dialog.isCanceled() || dialog.getUserProfile() == null)
            return false;
        p.put("loginServers", String.join("\n", dialog.getServerStrings()));
        p.put("loginServer", dialog.getSelectedServerName());
        setAppServerUrl(dialog.getStandAlone() ? null : dialog.getSelectedServerUrl());
        setUserProfile(dialog.getUserProfile());
        return true;
    }

    /**
     * Hands the login server this client's message callback, so that messages and alarms sent
     * to the user reach the program's window.
     */
    public void registerMessageCallback()
    {
        if (!networked)
            return;
        try
        {
            RmiLogin login = (RmiLogin)RmiLookup.lookup(getLoginServerUrl());
            login.registerCallback(_user, new MessageDispatcher(PortableRmiObject.getHost(), getRmiPort()));
        }
        catch (Exception e)
        {
            postError("Can't register for messages at " + getLoginServerUrl() + ": " + e.getMessage(), "Messages");
        }
    }

    /** the login name */
    public String getUserName()
    {
        return _user;
    }

    public String getUserFullName()
    {
        return _userProfile != null && _userProfile.getFullName() != null ? _userProfile.getFullName() : _user;
    }

    /** the user type the login server gave the user */
    public Vector getUserTypes()
    {
        Vector v = new Vector();
        if (_userProfile != null && _userProfile.getUserType() != null)
            v.add(_userProfile.getUserType());
        return v;
    }

    /** the directory the user's own files are kept in */
    public String getUserDirectory()
    {
        return System.getProperty("user.home");
    }

    public String getAppServerUrl()
    {
        return _appServerUrl;
    }

    /** the login server beside the application server: same registry, "LoginServer" */
    public String getLoginServerUrl()
    {
        if (_appServerUrl == null)
            return null;
        return _appServerUrl.substring(0, _appServerUrl.lastIndexOf('/') + 1) + RmiLogin.LOGINSERVER_NAME;
    }

    /** the registry port of the application server's URL, or the default */
    public int getRmiPort()
    {
        if (_appServerUrl != null)
        {
            int colon = _appServerUrl.lastIndexOf(':');
            int slash = _appServerUrl.lastIndexOf('/');
            if (colon >= 0 && slash > colon)
            {
                try
                {
                    return Integer.parseInt(_appServerUrl.substring(colon + 1, slash));
                }
                catch (NumberFormatException e)
                {
                }
            }
        }
        return java.rmi.registry.Registry.REGISTRY_PORT;
    }

    public boolean isNetworked()
    {
        return networked;
    }

    public boolean isCommandLine()
    {
        return Boolean.getBoolean("client.commandLine") || GraphicsEnvironment.isHeadless();
    }

    public String getAppStartDir()
    {
        return _appStartDir;
    }

    public String getWorkingDir()
    {
        return _workspace != null ? _workspace.getWorkspacePath() : _appStartDir;
    }

    /**
     * Works with the application server at the given URL ("//host:port/RmiApp"); null works
     * alone.
     */
    public void setAppServerUrl(String url)
    {
        _appServerUrl = url;
        _appServer = null;
        networked = url != null;
    }

    /** the application server, found in its registry on first use; null when working alone */
    public RmiApp getAppServer()
    {
        if (_appServer == null && _appServerUrl != null)
        {
            try
            {
                _appServer = (RmiApp)RmiLookup.lookup(_appServerUrl);
            }
            catch (Exception e)
            {
                postError("Can't reach the application server " + _appServerUrl + ": " + e.getMessage(), "Error");
            }
        }
        return _appServer;
    }

    /** the application server's file manager */
    public RemoteWrapper getFileManager()
    {
        RmiApp app = getAppServer();
        if (app == null)
            return null;
        try
        {
            return new RemoteWrapper(app.getFileManager());
        }
        catch (RemoteException e)
        {
            postError("Can't reach the file manager: " + e.getMessage(), "Error");
            return null;
        }
    }

    public String getServerProperty(String key) throws RemoteException
    {
        RmiApp app = getAppServer();
        if (app == null)
            return null;
        return app.getServerProperty(key);
    }

    public Vector getWatershedLocations(boolean activeOnly)
    {
        RmiApp app = getAppServer();
        if (app == null)
            return new Vector();
        try
        {
            return app.getWatershedLocations(activeOnly);
        }
        catch (RemoteException e)
        {
            postError("Can't read the watershed locations: " + e.getMessage(), "Error");
            return new Vector();
        }
    }

    public TimeZone getClientTimeZone()
    {
        return _clientTimeZone;
    }

    public void setClientTimeZone(TimeZone tz)
    {
        if (tz != null)
            _clientTimeZone = tz;
    }

    public synchronized HECGlobalProperties getGlobalProperties()
    {
        if (_globalProperties == null)
            _globalProperties = new HECGlobalProperties();
        return _globalProperties;
    }

    /** the program's own settings, in &lt;application type&gt;.properties */
    public synchronized HECProperties getProperties()
    {
        if (_properties == null)
            _properties = new HECRemoteProperties(getAppType() + ".properties");
        return _properties;
    }

    public String getApplicationProperty(String name)
    {
        return getProperties().getProp(name);
    }

    public int getClientUnitSystem()
    {
        try
        {
            return Integer.parseInt(getProperties().getProp("client.unitSystem", "1"));
        }
        catch (NumberFormatException e)
        {
            return 1;
        }
    }

    public Preferences getAppPreferences()
    {
        return Preferences.userRoot().node("hec/" + getAppType());
    }

    /** the subdirectory of a watershed location the workspaces are in, or null */
    public String getBaseWkspDirectory()
    {
        return getProperties().getProp("client.baseWkspDirectory");
    }

    /** whether the last watershed is opened again when the frame first opens */
    public boolean getOpenLastWatershed()
    {
        return getAppPreferences().getBoolean("openLastWatershed", false);
    }

    /** how far loading has come, in percent, shown on the frame's status line */
    public void setProgress(int percent)
    {
        if (_frame != null)
            _frame.setProgress(percent);
    }

    /** this client's address as the servers see it: "//host/" */
    public String getClientUrl()
    {
        try
        {
            return "//" + java.net.InetAddress.getLocalHost().getHostName() + "/";
        }
        catch (java.net.UnknownHostException e)
        {
            return "//localhost/";
        }
    }

    /** the permission a user needs to run the program */
    public String getAppPermissionString()
    {
        return getAppType();
    }

    /** puts a workspace first in the recent workspaces list */
    public void addLastWorkspace(String name, String path)
    {
        Preferences p = getAppPreferences();
        int max = 8;
        String[] names = new String[max];
        String[] paths = new String[max];
        int n = 0;
        names[n] = name;
        paths[n++] = path;
        for (int i = 0; i < max && n < max; i++)
        {
            String pth = getLastWorkspacePath(i);
            if (pth != null && !pth.equals(path))
            {
                names[n] = getLastWorkspaceName(i);
                paths[n++] = pth;
            }
        }
        for (int i = 0; i < max; i++)
        {
            if (i < n)
            {
                p.put("lastWorkspace." + i + ".name", names[i]);
                p.put("lastWorkspace." + i + ".path", paths[i]);
            }
            else
            {
                p.remove("lastWorkspace." + i + ".name");
                p.remove("lastWorkspace." + i + ".path");
            }
        }
        if (_frame != null)
            _frame.updateLastWorkspaceMenus();
    }

    public String getLastWorkspaceName(int index)
    {
        return getAppPreferences().get("lastWorkspace." + index + ".name", null);
    }

    public String getLastWorkspacePath(int index)
    {
        return getAppPreferences().get("lastWorkspace." + index + ".path", null);
    }

    public void postError(String message, String title)
    {
        System.out.println(title + ": " + message);
        if (!isCommandLine())
            JOptionPane.showMessageDialog(_frame, message, title, JOptionPane.ERROR_MESSAGE);
    }

    public void postWarning(String message)
    {
        System.out.println("Warning: " + message);
        if (!isCommandLine())
            JOptionPane.showMessageDialog(_frame, message, "Warning", JOptionPane.WARNING_MESSAGE);
    }

    /** shows a message at its level: errors and warnings as such, the rest as information */
    public void errMsgBox(Msg msg)
    {
        if (msg.getLevel() == Msg.ERROR)
            postError(msg.getText(), "Error");
        else if (msg.getLevel() == Msg.WARNING)
            postWarning(msg.getText());
        else if (isCommandLine())
            System.out.println(msg.getText());
        else
            JOptionPane.showMessageDialog(_frame, msg.getText(), getAppType(), JOptionPane.INFORMATION_MESSAGE);
    }

    /** shows the window the program's output goes to */
    public void showConsole()
    {
        if (_console == null)
            _console = new ConsoleWindowHolder();
        _console.show();
    }

    /** the console window, made on first use */
    private static class ConsoleWindowHolder
    {
        private final hec.io.ConsoleWindow _window = new hec.io.ConsoleWindow();

        void show()
        {
            _window.setVisible(true);
            _window.toFront();
        }
    }
}
