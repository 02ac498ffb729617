/*
 * Writes a plain-text snapshot of the other servers bound in the same RMI registry. getServerNames
 * lists the registry on rmi.host at this server's port. generateCaptureFile looks up each given
 * name under this server's URL, writes its normal status string, memory figures and thread lines,
 * and returns a handle on the file. A failure for one server is written into the file as a line
 * and the capture moves on, so one unreachable server doesn't lose the others. The capture path is
 * read from the system property on every call, so the status object and the written file name the
 * same path while the property is unchanged.
 */
package hec.server;

import hec.admin.MonitoringStatusObject;
import hec.admin.StatusObject;
import hec.csinterface.ControllableServer;
import hec.csinterface.RmiMonitoringServer;
import hec.io.HecFile;
import hec.io.HecFileImpl;
import hec.rmi.RmiLookup;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The monitoring server: captures the status, memory use and threads of the servers in its
 * registry into a capture file (system property <code>monitoring.captureFile</code>, default
 * monitoring-capture.txt in the working directory). The scripts it reports are the
 * properties <code>monitoring.script</code> and <code>monitoring.threadDumpScript</code>.
 */
public class MonitoringServer extends ControllableServerImpl implements RmiMonitoringServer
{
    public MonitoringServer(int port) throws RemoteException
    {
        super(port);
        // Set after super(port), so it replaces whatever name the superclass constructors
        // assigned.
        name = MONITORING_SERVER_NAME;
    }

    private String getCaptureFileName()
    {
        // Falls back to the working directory when monitoring.captureFile is unset; for example,
        // user.dir /srv gives /srv/monitoring-capture.txt where the separator is '/'.
        return System.getProperty("monitoring.captureFile",
                System.getProperty("user.dir") + File.separator + "monitoring-capture.txt");
    }

    /** the names bound in the registry, this one aside */
    public List getServerNames()
    {
        List names = new ArrayList();
        try
        {
            // Lists the registry on this host at this server's own port; a failure is only printed
            // and leaves the list empty rather than failing the call.
            names.addAll(Arrays.asList(LocateRegistry.getRegistry(getHost(), port).list()));
        }
        catch (RemoteException e)
        {
            System.out.println(getName() + ": can't list the registry: " + e);
        }
        // Drops this server's own binding so it never captures itself; removing a name that isn't
        // there changes nothing.
        names.remove(getName());
        return names;
    }

    /**
     * Synchronized because every call writes the same file; two captures at once would truncate
     * and interleave each other's output.
     */
    public synchronized HecFile generateCaptureFile(List serverNames) throws RemoteException
    {
        String fileName = getCaptureFileName();
        try
        {
            // FileWriter without append truncates the previous capture, so the file holds only the
            // latest run.
            PrintWriter out = new PrintWriter(new FileWriter(fileName));
            try
            {
                out.println("Capture of " + getUrl() + " at " + new Date());
                // A null list gives a file with only the header line; names go through
                // String.valueOf, so a null entry is looked up as "null".
                for (int i = 0; serverNames != null && i < serverNames.size(); i++)
                    capture(out, String.valueOf(serverNames.get(i)));
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException e)
        {
            // Write failures reach the remote caller as a RemoteException carrying the file name
            // and the cause.
            throw new RemoteException("can't write the capture file " + fileName, e);
        }
        return new HecFileImpl(fileName);
    }

    private void capture(PrintWriter out, String serverName) throws RemoteException
    {
        out.println();
        out.println("== " + serverName);
        Object o;
        try
        {
            // Any lookup failure is written as one line and the capture continues with the next
            // server.
            o = RmiLookup.lookup(getUrl() + serverName);
        }
        catch (Exception e)
        {
            out.println("not reachable: " + e.getMessage());
            return;
        }
        // A bound object that isn't a ControllableServer has none of the status calls, so only its
        // header and this note are written.
        if (!(o instanceof ControllableServer))
        {
            out.println("not a controllable server");
            return;
        }
        ControllableServer server = (ControllableServer)o;
        try
        {
            out.println(server.getStatusString(ControllableServer.ST_NORMAL));
            long[] mem = server.getMemoryUsage();
            // mem[0] is printed as the free bytes and mem[1] as the total, so the array needs at
            // least two entries.
            out.println("Memory: free " + mem[0] + " of " + mem[1] + " bytes");
            String[] threads = server.threadStatus();
            // Entries are written with print, not println, so each one must carry its own line
            // ends; null entries are skipped.
            for (int i = 0; threads != null && i < threads.length; i++)
            {
                if (threads[i] != null)
                    out.print(threads[i]);
            }
        }
        catch (RemoteException e)
        {
            // A remote failure part way keeps the lines already written and adds the failure, so
            // the next server is still captured.
            out.println("failed: " + e.getMessage());
        }
    }

    @Override
    public StatusObject getStatusObject(int statusType)
    {
        return new MonitoringStatusObject(this, getServerNames(), getCaptureFileName(),
                System.getProperty("monitoring.script"), System.getProperty("monitoring.threadDumpScript"));
    }

    @Override
    public String getStatusString(int statusType)
    {
        return getName() + " started " + getControllableServerStartTime() + ", watching " + getServerNames();
    }

    @Override
    public boolean shutdown(int graceTime, int restartWaitTime)
    {
        // restartWaitTime is ignored, and true is returned whatever shutdown(graceTime) did.
        shutdown(graceTime);
        return true;
    }
}
