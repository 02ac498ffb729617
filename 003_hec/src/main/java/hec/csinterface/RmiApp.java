package hec.csinterface;

import hec.io.Identifier;
import hec.lang.WorkspaceExistsException;
import hec.server.RemoteWrapper;

import java.rmi.RemoteException;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Main RMI Interface to communicate with ALL of the RMI Servers
 */
public interface RmiApp extends ControllableServer
{
    /**
     * Remote version of Class.forName
     */
    public Class getClass(String className) 
    				      throws RemoteException;
	
    /**
     * Set the server in the client so that they can later get it from getServer.
     */
    public void setServer(String serverName, String serverLocation) 
	    				  throws RemoteException;

    /**
     * Get the server set in the client with setServer.
     */
    public RmiApp getServer(String serverName)
							  throws RemoteException;

   	/**
	 * Open an existing options workspace.
	 * @param wkspName The name of the workspace pathname.
	 * @param reqHandlerId  The req handler given to client to open workspace. 
	 * @param password The workspace password.
	 * @param openOptions An open_options object to pass to server.
	 * @return Object that represents an open workspace object on the server.
	 */
	public RmiWorkspace openWorkspace(String wkspName, Identifier reqHandlerId, String password, RemoteWrapper openOptions)
							  throws RemoteException;

    /**
     * Create a new empty workspace
     */
    public RmiWorkspace newWorkspace( String workspaceName,
                                      Identifier id,
                                      String  password,
                                      int x_coord, 
                                      int y_coord )
    						  throws RemoteException, WorkspaceExistsException;

    public boolean workspaceExists( Identifier id,
                                    String  password )
                                throws java.rmi.RemoteException;

    public RemoteWrapper newWorkspace( String workspaceName,
                                       Identifier id,
                                       String  password,
									   RemoteWrapper pNewWksHandler,
                                       int x_coord, 
                                       int y_coord )
    						   throws RemoteException;

    public Vector getWorkspaces(String pathName, String displayLabel)
    						    throws RemoteException;

    /**
     * Returns all of the possible sites that we can query on startup.
     */
    public String[] getBindingSites()
    					 throws RemoteException;

    /**
     * Returns the error.
     */
    public String getError()
                    throws java.rmi.RemoteException;
    
    public void setError( String error )
                          throws java.rmi.RemoteException;
    
	/**
	 * Associate a client message handler with a client.  Used for container and other stuff.
	 * @param clientName String name of client
	 * @param handler  Reference to a message handler object.
	 */
	public void setClientMsghandler( String clientName, MessageHandler handler ) 
									throws java.rmi.RemoteException;

	/**
	 * Get ALL of the open workspace's
	 * @return A Vector of the open workspaces
	 */
	public Vector getWorkspaceList()
							  throws java.rmi.RemoteException;

	/**
	 * Remove the reference to the specified Workspace 
	 * @param workspacePathname Pathname of workspace to remove
	 */ 
	public void removeWorkspace( String workspacePathname )
							  throws java.rmi.RemoteException;

	/**
	 * Get the File Manager for this server. 
	 * @return the file manager
	 */
	public RmiFileManager getFileManager()
							  throws java.rmi.RemoteException;

    public RMIScheduler getScheduler()
                              throws java.rmi.RemoteException;

	/**
	 * Set the location of a spillway in resmgr, e.g. host name/IP address,
	 * DSS file name, DSS file catalog, and Oracle DB name
	 * @param spillwayLocationsVector vector of Spillway-location pairs
	 * @return true/false response code 
	 */
	public boolean setWatershedLocations( Vector spillwayLocationsVector )
		throws java.rmi.RemoteException;
	
	
	/**
	 * Get the location of a spillway in resmgr, e.g. host name/IP address,
	 * DSS file name, DSS file catalog, and Oracle DB name
	 * @param activeOnly just return the active spillways
	 * @return vector of Spillway-location pairs
	 */
	public Vector getWatershedLocations( boolean activeOnly )
		throws java.rmi.RemoteException;
	
	
	/**
	 * Get the workspace with the given pathname
	 * @param pathname of the workspace to be retrieved
	 * @return RmiWorkspace object
	 */
	public RmiWorkspace getRmiWkspByPath( String pathname )
        				throws java.rmi.RemoteException;
	
	/**
	 * Must be called when a user closes or logs out
	 * so the server knows that the user is disconnected.
	 */
	public void userLoggedOut(String user)
			throws RemoteException;

    public String parsePathName( String pathName ) 
                                 throws java.rmi.RemoteException;

	// Informs if we have any workspace of specified type
	public boolean hasChildWorkspaceType(String type)
		throws java.rmi.RemoteException;
	
	/**
	 * Returns any warnings this server may be issuing.
	 * @throws java.rmi.RemoteException
	 */
	public String checkServerWarnings()
		throws java.rmi.RemoteException;
	
	/**
	 * This method returns the server's time zone for displaying date/time
	 * information.
	 * @throws java.rmi.RemoteException
	 */
	public TimeZone getTimeZone()
		throws RemoteException;
}
