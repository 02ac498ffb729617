package hec.server;

import hec.message.StatusReportingServer;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;

public class RMIProxyServer extends RMIServer
{
  protected PortableRmiObject _server;

  /**
   * An RMI server that launches another RMI server.
   *
   * 
   * @param className Name of the RMI server to launch
   * @param statusName Name to be used for status reporting
   * @param serverName Name of the launched server
   * @param bindPort the port that the launched server will bind to.
   */
  public RMIProxyServer(String className, String statusName, String serverName, int bindPort)
  {
    super();
    
    ClassLoader classLoader = getClass().getClassLoader();
    try
    {
      //unless server side security is turned off, load the server through PortableRmiObject's class loader
      boolean standardp = java.lang.Boolean.getBoolean("noServerSideSecurity");
      if (!standardp) 
      {
        classLoader = PortableRmiObject._dcl;
        System.out.println("RMIProxyServer:using PortableRmiObject's classloader "+classLoader.getClass());
      } else
      {
        System.out.println("RMIProxyServer: WARNING no server secuirity being used");
      }
         
      Object[] params = new Object[] { new Integer(port) };
      Class[] signature = new Class[]{int.class};
      System.out.println("RMIProxyServer: using classloader="+classLoader.getClass());
      Class serverClass = classLoader.loadClass(className);
      _server = (PortableRmiObject)serverClass.getDeclaredConstructor(signature).newInstance(params);
      System.out.println("RMIProxyServer: server classloader="+_server.getClass());
      _server.setName(serverName);
      _server.setBindPort(bindPort);
      _server.setNetworked(true);
         
      setServer(_server);
      
      if (_server instanceof StatusReportingServer)
         connectToMessageServer((StatusReportingServer)_server);

      startServer();
      if (_server instanceof StatusReportingServer)
         startStatusReporting((StatusReportingServer)_server,statusName);
    }
    catch (ClassNotFoundException cnfe)
    {
      URL[] urls = PortableRmiObject._dcl.getURLs();
      Throwable except = cnfe.getException();
      System.out.println("RMIProxyServer: Class Not found "+className+" "+(except != null ? except.toString() : "")+" in classPath:");
      for (int i =0; i <urls.length; i++)
      {
        System.out.println(urls[i]);
      }
    }
    catch (InvocationTargetException iete)
    {
      System.out.println("RMIProxyServer: "+className+" error instancating server "+iete.getTargetException());
      iete.getTargetException().printStackTrace(System.out);
    }
    catch(NoClassDefFoundError noclass)
    {
      URL[] urls = PortableRmiObject._dcl.getURLs();

      System.out.println("RMIProxyServer:No Class def found "+
      		className+" ("+noclass+") in classPath:");
      for (int i =0; i <urls.length; i++)
      {
        System.out.println(urls[i]);
      }
    }    
    catch(Exception e)
    {
      System.out.println("RMIProxyServer: "+className+" failed to start. Error="+e);
      e.printStackTrace(System.out);
    }
  }
}
