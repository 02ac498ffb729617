/*
 * Starts server objects by class name inside this process and records each one under its server
 * name, so a second request for the same name starts nothing new. The list of (class name, server
 * name) pairs comes from the serverStarter.servers system property, which the constructor parses
 * once. rebindServer starts each pair in list order and then binds the starter itself. shutdown
 * copies the started servers under the lock, shuts down each controllable one, and then shuts down
 * the starter.
 */
package hec.server;

import hec.csinterface.RmiServerStarter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts servers by class name in this process, binding each in the registry on this
 * machine, and keeps the list of servers to start (the server scripts).
 * The scripts come from the system property <code>serverStarter.servers</code>,
 * "className=serverName" pairs separated by ';', and are started with the starter.
 */
public class RmiServerStarterImpl extends ControllableServerImpl implements RmiServerStarter
{
    private String[][] _serverScripts = new String[0][];
    /**
     * Maps each server name to its started server object, in the order the servers were started;
     * LinkedHashMap keeps that order for the status text and for shutdown.
     */
    private final Map _started = new LinkedHashMap();
    private int _debugLevel;

    public RmiServerStarterImpl(int port) throws RemoteException
    {
        super(port);
        _serverScripts = parseScripts(System.getProperty("serverStarter.servers"));
    }

    /**
     * Splits the spec on ';' and each entry at its first '='. Entries with no '=', or with '=' as
     * the first character, are dropped; for example "a.B = x; junk; =y" gives the single row
     * {"a.B","x"}. A null spec gives an empty array, not null.
     */
    static String[][] parseScripts(String spec)
    {
        List rows = new ArrayList();
        if (spec != null)
        {
            String[] entries = spec.split(";");
            for (int i = 0; i < entries.length; i++)
            {
                String entry = entries[i].trim();
                int eq = entry.indexOf('=');
                if (eq > 0)
                    rows.add(new String[] {entry.substring(0, eq).trim(), entry.substring(eq + 1).trim()});
            }
        }
        return (String[][])rows.toArray(new String[rows.size()][]);
    }

    /**
     * Starts the servers of the scripts (the login server first, when listed first), then
     * binds the starter itself.
     */
    @Override
    protected void rebindServer()
    {
        for (int i = 0; i < _serverScripts.length; i++)
            startServer(_serverScripts[i][0], _serverScripts[i][1]);
        super.rebindServer();
    }

    public synchronized boolean startServer(String className, String serverName)
    {
        if (className == null || serverName == null)
            return false;
        // A name that is already started counts as success without its class name being checked,
        // so the first class started under a name keeps it.
        if (_started.containsKey(serverName))
            return true;
        RMIProxyServer proxy = new RMIProxyServer(className, serverName, serverName, 0);
        // A null or unexported server is not recorded, so a later call with the same name tries
        // again.
        if (proxy._server == null || !proxy._server.isExported())
            return false;
        if (proxy._server instanceof ControllableServerImpl)
            ((ControllableServerImpl)proxy._server).setStartedFromMain(false);
        _started.put(serverName, proxy._server);
        return true;
    }

    public PortableRmiObject getStartedServer(String serverName)
    {
        return (PortableRmiObject)_started.get(serverName);
    }

    public String[][] getServerScripts()
    {
        return _serverScripts;
    }

    public boolean setServerScripts(String[][] scripts)
    {
        if (scripts == null)
            return false;
        _serverScripts = scripts;
        return true;
    }

    @Override
    public String getStatusString(int statusType) throws RemoteException
    {
        StringBuffer sb = new StringBuffer(getName()).append(" started ")
                .append(getControllableServerStartTime());
        // Takes the same lock that startServer holds while it adds, so the map does not change
        // while the names are appended.
        synchronized (this)
        {
            for (Iterator it = _started.keySet().iterator(); it.hasNext();)
                sb.append("\n  ").append(it.next());
        }
        return sb.toString();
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

    /**
     * Shuts down the servers it started, then itself.
     */
    @Override
    public boolean shutdown(int graceTime, int restartWaitTime) throws RemoteException
    {
        List servers;
        // Only the copy is made under the lock, so each server shuts down while the lock is not
        // held.
        synchronized (this)
        {
            servers = new ArrayList(_started.values());
        }
        for (Iterator it = servers.iterator(); it.hasNext();)
        {
            Object server = it.next();
            if (server instanceof ControllableServerImpl)
                ((ControllableServerImpl)server).shutdown(graceTime);
        }
        shutdown(graceTime);
        return true;
    }
}
