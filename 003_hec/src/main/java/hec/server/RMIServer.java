package hec.server;

import hec.message.StatusReportingServer;

/**
 * Starts one RMI server in this process: the registry (created on this machine when none
 * answers on the port), the server's binding and its status reporting.
 * The registry port is taken from the command line ("-port n" or "port=n") or the system
 * property <code>rmi.port</code>, default 1099.
 */
public class RMIServer
{
    protected static int port = Integer.getInteger("rmi.port", PortableRmiObject.DEFAULT_RMI_PORT).intValue();
    protected PortableRmiObject _rmiServer;

    public RMIServer()
    {
    }

    public static int getRmiPort()
    {
        return port;
    }

    public static void setRmiPort(int rmiPort)
    {
        port = rmiPort;
    }

    public static void setRmiPort(String args[])
    {
        if (args == null)
            return;
        for (int i = 0; i < args.length; i++)
        {
            String arg = args[i];
            String value = null;
            if ((arg.equalsIgnoreCase("-port") || arg.equalsIgnoreCase("-p")) && i + 1 < args.length)
                value = args[++i];
            else if (arg.toLowerCase().startsWith("port="))
                value = arg.substring(5);
            if (value != null)
            {
                try
                {
                    port = Integer.parseInt(value.trim());
                }
                catch (NumberFormatException e)
                {
                    System.out.println("RMIServer: bad port " + value);
                }
            }
        }
    }

    public void setServer(PortableRmiObject server)
    {
        _rmiServer = server;
    }

    public PortableRmiObject getServer()
    {
        return _rmiServer;
    }

    /**
     * Binds the server in the registry on this machine.
     */
    public void startServer()
    {
        if (_rmiServer == null)
            return;
        _rmiServer.rebindServer();
    }

    protected void connectToMessageServer(StatusReportingServer server)
    {
        if (System.getProperty("messageServer.Url") == null)
            return;
        try
        {
            server.connectToMessageServer();
        }
        catch (Exception e)
        {
            System.out.println("RMIServer: can't connect to the message server: " + e);
        }
    }

    protected void startStatusReporting(StatusReportingServer server, String statusName)
    {
        if (!server.isMessageServerUrlDefined())
            return;
        System.out.println("RMIServer: status reporting for " + statusName);
        server.startStatusReporting();
    }
}
