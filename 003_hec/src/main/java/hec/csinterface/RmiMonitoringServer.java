package hec.csinterface;

import hec.io.HecFile;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Watches the servers of a registry and writes what they report into a capture file.
 */
public interface RmiMonitoringServer extends ControllableServer
{
    String MONITORING_SERVER_NAME = "MonitoringServer";

    /**
     * Writes the status, memory and threads of the named servers to the capture file.
     * @return the capture file
     */
    HecFile generateCaptureFile(List serverNames) throws RemoteException;
}
