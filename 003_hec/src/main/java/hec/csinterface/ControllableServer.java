package hec.csinterface;

import hec.admin.StatusObject;
import hec.security.AclFile;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.PublicKey;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import rma.util.JarInfo;

/**
 * A server that provides status and control seperate from the user interface.
 *
 */

public interface ControllableServer extends Remote
{
    /**returns "state" of the server.  */
    int ST_NORMAL = 0;
    /**returns "state" of the server.  */
    int ST_SUMMARY = 1;
    /**returns "state" of the server.  */
    int ST_ERRORS = -1;

    /**Indicates that shutdown sequence should start immediately. */
    int SDT_IMMEDIATE = 0;
    /**Indicates that shutdown sequence should start as soon as server is 'available'.*/
    int SDT_WHEN_AVAILABLE = 1;
    /**Value for shutdown date to use the default shutdown seconds*/
    int DEFAULT_SHUTDOWN_SECONDS = 10;
    
    /**Starts shutdown process on this server
     * @param startTime (Use one of the SDT_ constants)
     * @param shutdownSeconds how long to wait before starting the shutdown*/
    boolean shutdown(int startTime, int shutdownSeconds)
    throws RemoteException;

    
    /**returns the current 'status' of this server.  */
    String getStatusString(int statusType)
    throws RemoteException;
    
    /**returns the current 'status' of this server.  */
    StatusObject getStatusObject(int statusType)
    throws RemoteException;

	/**Pause the server or restart the server */
	public boolean setPaused(boolean paused) throws RemoteException;

	/**Return true if this server is paused*/
	public boolean isPaused()
		throws RemoteException;

	/**return the current debug level of the server
	 * @return the current debug level
	 */
	int getDebugLevel()
		throws RemoteException;

	/**return the current debug level of the server
	 * @return the current debug level
	 */
	int getDebugLevel(String packageToRun)
		throws RemoteException;

	/**set the current debug level of the server
	 * @param debugLevel the current debug level
	 * @return boolean success of the operation
	 */
	boolean setDebugLevel(int debugLevel)
		throws RemoteException;

	/**set the current debug level of the server
	 * @param debugLevel the current debug level
	 * @return boolean success of the operation
	 */
	boolean setDebugLevel(String packageToRun, int debugLevel)
		throws RemoteException;

	/**get the current thread status  of the server
	 * @return String array of thread names and their status
	 */
	String[] threadStatus()
		throws RemoteException;

	/**Return a JarInfo objects representing the jar file versions.
	 * @return a JarInfo objects representing the jar file versions.
	 * @throws RemoteException socket exceptions
	 */
	public Hashtable<String, JarInfo> getJarVersions()
		throws RemoteException;

	/**
	 * return the current memory status  of the server
	 * @return long array of long values representing status
	 * @throws RemoteException socket exceptions
	 */
	public long[] getMemoryUsage()
		throws RemoteException;
    
    /**
     * returns a server property value.
     * @param propertyName the property name
     * @return the property's value
     * @throws RemoteException socket exceptions
     */
    public String getServerProperty(String propertyName)
        throws RemoteException;
    
    /**
     * returns the server properties.
     * @return the server properties
     * @throws RemoteException socket exceptions
     */
    public Properties getServerProperties()
        throws RemoteException;

	/**
	 * Returns a list of logged in users
	 * @return List of logged in users
	 * @throws RemoteException
	 */
	public List getKnownLoggedInUsers()
		throws RemoteException;

	/** 
	 * Returns true if this is an ACL server.
	 * @return true if this is an ACL server
	 * @throws RemoteException
	 */
	public boolean isAclServer()
		throws RemoteException;
	
	/** 
	 * Returns the ACL file on this server
	 * @return the ACL file on this server
	 * @throws RemoteException
	 */
	public AclFile getAclFile()
		throws RemoteException;
	
	/** 
	 * Sets the ACL file and saves it to disk.
	 * @param aclFile the new ACL file
	 * @throws RemoteException
	 */
	public boolean setAclFile(AclFile aclFile)
		throws RemoteException;
	
	/**
	 * Reloads the ACL from disk.
	 * @return reload true if successful.
	 * @throws RemoteException
	 */
	public boolean reloadAclFile()
		throws RemoteException;
	
	/** 
	 * Re-registers all of the login listeners again on the server.
	 * @throws RemoteException
	 */
	public void reregisterLoginListeners()
		throws RemoteException;

	/** 
	 * Add a controllable server listener.
	 * @param listener
	 * @throws RemoteException
	 */
	public void addControllableServerListener(ControllableServerListener listener)
		throws RemoteException;
	
	/** 
	 * Remove a controllable server listener.
	 * @param listener
	 * @throws RemoteException
	 */
	public void removeControllableServerListener(ControllableServerListener listener)
		throws RemoteException;
	
	/**
	 * Returns the list of login server urls that this server is currently registered with.
	 * @throws RemoteException
	 */
	public List getLoginServerUrlsRegisteredWith()
		throws RemoteException;
	
	/**
	 * This is used to return the public key from the server to the client.
	 * @return the public key from the server to the client.
	 * @throws RemoteException
	 */
	public PublicKey getPublicKey()
		throws RemoteException;
}
