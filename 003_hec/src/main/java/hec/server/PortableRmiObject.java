package hec.server;

import java.io.File;
import java.io.ObjectStreamException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.rmi.NoSuchObjectException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteServer;
import java.rmi.server.UnicastRemoteObject;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A remote object that may live in the caller's process or be exported to the network.
 * It is exported when it is bound in the registry, when exportServer is called, or when it is
 * first handed to another process, where it travels as its stub.
 * The registry host is the system property <code>rmi.host</code> (default localhost).
 */
public abstract class PortableRmiObject extends RemoteServer
{
    public static final int DEFAULT_RMI_PORT = Registry.REGISTRY_PORT;

    /** class loader the proxy server loads its servers through (classpath: server.classpath) */
    public static final URLClassLoader _dcl = createClassLoader();

    protected String name;
    protected boolean networked = false;
    protected int port = DEFAULT_RMI_PORT;
    protected int bindPort = 0;
    private transient boolean _exported = false;

    public PortableRmiObject() throws RemoteException
    {
        super();
        port = RMIServer.port;
        name = getClass().getName();
    }

    public PortableRmiObject(int port) throws RemoteException
    {
        this();
        this.port = port;
    }

    private static URLClassLoader createClassLoader()
    {
        Vector urls = new Vector();
        String cp = System.getProperty("server.classpath");
        if (cp != null)
        {
            StringTokenizer st = new StringTokenizer(cp, File.pathSeparator);
            while (st.hasMoreTokens())
            {
                try
                {
                    urls.add(new File(st.nextToken()).toURI().toURL());
                }
                catch (MalformedURLException e)
                {
                    System.out.println("PortableRmiObject: bad server.classpath entry " + e);
                }
            }
        }
        return new URLClassLoader((URL[])urls.toArray(new URL[urls.size()]),
                PortableRmiObject.class.getClassLoader());
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public boolean getNetworked()
    {
        return networked;
    }

    public void setNetworked(boolean networked)
    {
        this.networked = networked;
    }

    public int getBindPort()
    {
        return bindPort;
    }

    public void setBindPort(int bindPort)
    {
        this.bindPort = bindPort;
    }

    public static String getHost()
    {
        return System.getProperty("rmi.host", "localhost");
    }

    public int getPort()
    {
        return port;
    }

    /**
     * The registry address this object binds in, "//host:port/".
     */
    public String getUrl() throws RemoteException
    {
        return "//" + getHost() + ":" + port + "/";
    }

    public boolean isExported()
    {
        return _exported;
    }

    /**
     * Exports this object on its bind port (0: any free port).
     * @return true if it is exported
     */
    public synchronized boolean exportServer()
    {
        if (_exported)
            return true;
        try
        {
            UnicastRemoteObject.exportObject(this, bindPort);
            _exported = true;
        }
        catch (RemoteException e)
        {
            System.out.println(getName() + " exportServer: " + e);
        }
        return _exported;
    }

    /**
     * Returns the registry on this object's port, creating it in this process if none answers.
     */
    public static Registry getRegistry(int port) throws RemoteException
    {
        Registry registry = LocateRegistry.getRegistry(getHost(), port);
        try
        {
            registry.list();
            return registry;
        }
        catch (RemoteException e)
        {
            return LocateRegistry.createRegistry(port);
        }
    }

    /**
     * Exports this object and binds it in the registry under its name.
     */
    protected void rebindServer()
    {
        exportServer();
        try
        {
            getRegistry(port).rebind(getName(), this);
            System.out.println(getName() + " bound at " + getUrl() + getName());
        }
        catch (RemoteException e)
        {
            System.out.println(getName() + " rebindServer: " + e);
        }
    }

    public void unbindServer() throws RemoteException, NotBoundException
    {
        LocateRegistry.getRegistry(getHost(), port).unbind(getName());
    }

    public static boolean unexportObject(Remote obj, boolean force) throws NoSuchObjectException
    {
        boolean ret = UnicastRemoteObject.unexportObject(obj, force);
        if (ret && obj instanceof PortableRmiObject)
            ((PortableRmiObject)obj)._exported = false;
        return ret;
    }

    /**
     * An object handed to another process goes as its stub, exported on first use.
     */
    protected Object writeReplace() throws ObjectStreamException
    {
        if (!exportServer())
            return this;
        try
        {
            return RemoteObject.toStub(this);
        }
        catch (NoSuchObjectException e)
        {
            return this;
        }
    }
}
