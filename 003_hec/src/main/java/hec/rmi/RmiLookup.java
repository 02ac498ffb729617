package hec.rmi;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Finds a server in an RMI registry by its URL, "//host:port/Name" or "rmi://host:port/Name".
 * A URL with no host looks on this machine.
 */
public class RmiLookup
{
    private RmiLookup()
    {
    }

    public static Remote lookup(String url) throws RemoteException, NotBoundException, MalformedURLException
    {
        if (url == null)
            throw new MalformedURLException("no server URL");
        return Naming.lookup(url.trim());
    }
}
