package hec.csinterface;

import java.rmi.RemoteException;

/**
 * The server that starts the other servers of a machine, each in its own process's registry.
 */
public interface RmiServerStarter extends ControllableServer
{
    /**
     * Starts a server of the given class, bound under the given name.
     * @return true if it started
     */
    boolean startServer(String className, String serverName) throws RemoteException;

    /** the servers to start, one row a server: class name, server name */
    String[][] getServerScripts() throws RemoteException;

    boolean setServerScripts(String[][] scripts) throws RemoteException;
}
