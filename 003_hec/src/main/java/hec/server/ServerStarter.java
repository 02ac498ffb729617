/*
 * Starts the server process: it builds an RmiServerStarterImpl, names it, registers it with the
 * inherited RMIServer setup, marks it networked and starts it.
 */
package hec.server;

import hec.msgsystem.RmiMessageHandlerImpl;

import java.rmi.RemoteException;

public class ServerStarter
    extends RMIServer
{

    private static String _rmiObjName = "ServerStarter";
    private static RmiServerStarterImpl _serverStarter;
    protected RmiMessageHandlerImpl _msgHandler;

    public ServerStarter()
        throws RemoteException
    {
        _msgHandler = null;
        // The steps run in this order so the object is named, registered and networked before
        // startServer runs.
        _serverStarter = new RmiServerStarterImpl(port);
        _serverStarter.setName(_rmiObjName);
        setServer(_serverStarter);
        _serverStarter.setNetworked(true);
        startServer();
    }

    public static void main(String args[])
    {
        // Standard error is redirected to standard output, so the stack traces and messages
        // printed below share one stream.
        System.setErr(System.out);
        setRmiPort(args);
        try
        {
            new ServerStarter();
            System.out.println("ServerStarter started");
        }
        catch(Exception e)
        {
            // On a startup failure the error is printed and main returns without rethrowing.
            System.out.println("ServerStarter.main():exception: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
