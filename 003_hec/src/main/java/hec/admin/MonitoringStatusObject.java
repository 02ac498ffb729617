/*
 * Carries a monitoring server's status to the admin client: the remote server, the list of servers
 * it can capture, the capture file, and the monitoring and thread-dump scripts, all held in final
 * fields set once by the constructor. displayStatus builds a MonitoringServerJDialog on the given
 * frame, fills it from this object and shows it, and getClassName names that same dialog class.
 */
package hec.admin;

import hec.csinterface.RmiMonitoringServer;

import java.awt.Frame;
import java.io.Serializable;
import java.util.List;

/**
 * The monitoring server's status: the servers it can capture, its capture file and scripts,
 * and the server itself; shown in a MonitoringServerJDialog.
 */
public class MonitoringStatusObject implements StatusObject, Serializable
{
    private final RmiMonitoringServer _server;
    private final List _servers;
    private final String _captureFile;
    private final String _monitoringScript;
    private final String _threadDumpScript;

    public MonitoringStatusObject(RmiMonitoringServer server, List servers, String captureFile,
            String monitoringScript, String threadDumpScript)
    {
        _server = server;
        _servers = servers;
        _captureFile = captureFile;
        _monitoringScript = monitoringScript;
        _threadDumpScript = threadDumpScript;
    }

    public String getClassName()
    {
        // Must name the class that displayStatus creates; if either one changes alone, the two no
        // longer agree.
        return "hec.admin.MonitoringServerJDialog";
    }

    public void displayStatus(Frame frame)
    {
        MonitoringServerJDialog d = new MonitoringServerJDialog(frame);
        // The dialog is filled before setVisible, so it opens already showing this status.
        d.fillForm(this);
        d.setVisible(true);
    }

    public RmiMonitoringServer getMonitoringServer()
    {
        return _server;
    }

    public List getServers()
    {
        return _servers;
    }

    public String getCaptureFile()
    {
        return _captureFile;
    }

    public String getMonitoringScript()
    {
        return _monitoringScript;
    }

    public String getThreadDumpScript()
    {
        return _threadDumpScript;
    }

    @Override
    public String toString()
    {
        // The list is put into the text through string concatenation, so a null list or file shows
        // as "null".
        return "Monitoring " + _servers + ", capture file " + _captureFile;
    }
}
