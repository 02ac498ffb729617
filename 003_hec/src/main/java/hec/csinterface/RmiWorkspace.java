/*
 * Declares the remote contract for a shared workspace reached over Java RMI. Every method can
 * throw RemoteException, so even plain getters can fail on the network. Reads mostly take no user,
 * while most changes take the acting user's name first; these cover files, managers, maps,
 * extents, coordinates and the description. Child workspaces and workspaces opened by Identifier
 * come back as further RmiWorkspace stubs, so a client keeps working remotely. Callback objects
 * are added and removed through a matching pair of methods.
 */
package hec.csinterface;

import hec.io.Identifier;
import hec.model.WkspExportOptions;
import hec.util.ExportResults;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Extending Remote lets implementations be exported for RMI, so every argument and result must be
 * serializable or itself remote to cross the connection.
 */
public interface RmiWorkspace extends Remote
{
	/**
	 * String tags for application kinds. Several values differ from their constant names: SUPMOD
	 * is "supplemental" and GLM is "greatlakes". Compare against the constants rather than guessed
	 * spellings.
	 */
	public static final String CAVI = "cavi";
	public static final String RSS = "rss";
	public static final String FIA = "fia";
	public static final String RAS = "ras";
	public static final String SIA = "sia";
	public static final String MFP = "mfp";
	public static final String HFP = "hfp";
	public static final String GRIDUTIL = "gridUtil";
	public static final String SUPMOD = "supplemental";
	public static final String DSSMAPGUI = "dssmapgui";
	public static final String FDA = "fda";
	public static final String GLM = "greatlakes";
	public static final String RESPRM = "resprm";

	public static final String UNLOCKED = "UNLOCKED";

	public hec.io.Identifier getIdentifier()
			throws RemoteException;

	public int getUnitSystem() throws RemoteException;

	public int getGmtOffset() throws RemoteException;

	/**
	 * Like most mutators here, this carries the acting user's name alongside the new value.
	 */
	public void setIdentifier( String userName, hec.io.Identifier id )
			throws RemoteException;

	public String getLockedBy() throws RemoteException;

	public RmiFileManager getFileManager() throws RemoteException;
	
	/**
	 * Unlike getFileManager, this returns hec.server.RemoteWrapper rather than an RmiFileManager.
	 */
	public hec.server.RemoteWrapper getDSSFileManager() throws RemoteException;

	public String[] list( String filter ) throws RemoteException;

	/**
	 * Overload of list that adds a directory argument; the one-argument form takes only the
	 * filter.
	 */
	public String[] list( String dir, String filter ) throws RemoteException;


	public hec.io.Identifier openFile( String userName,
			hec.io.Identifier remoteIdentifier) throws RemoteException;


	public hec.io.Identifier newFile( String userName,
			hec.io.Identifier remoteIdentifier) throws RemoteException;

	/**
	 * Overload of openFile that takes the remote id as a String instead of an Identifier.
	 */
	public hec.io.Identifier openFile( String userName, String remoteIdString )
			throws RemoteException;

	public boolean copyFile( String userName, hec.io.Identifier remoteIdentifier,
			hec.io.Identifier localIdentifier) throws RemoteException;


	/**
	 * Returns a raw Vector whose element type is not declared here, so callers cast each element.
	 */
	public Vector getRemoteFileIDList( String userName, String filter, String prependPath )
			throws RemoteException;

	public void changeName( String userName, String newName ) throws RemoteException;

	public String getName() throws RemoteException;

	public String getDescription() throws RemoteException;

	public void setDescription( String userName, String newDescription )
			throws RemoteException;

	public boolean addUser( String userName ) throws RemoteException;

	public void removeUser( String userName ) throws RemoteException;
	
	public Vector getUsers() throws RemoteException;

	public void saveWorkspace( String userName ) throws RemoteException;

	public void closeWorkspace( String userName ) throws RemoteException;

	public String getWorkspacePath() throws RemoteException;

	public String getWorkspaceType()
			throws RemoteException;

	public String getError()
			throws RemoteException;

	public void setError( String userName, String error )
			throws RemoteException;

  /**
   * opens a child workspace or creates one if one does not exist.
   * @param workspaceName the name of the child to open.
   * @return the remote workspace of the child.
   */
	public RmiWorkspace getChildWorkspace( String workspaceName )
			throws RemoteException;

  /**
   * Retrieve a specific type of manager by its name..
   * @param managerName name of the manager.
   * @param id the file type (ntype) to retrieve, 
   *    if null, the default manager is returned.
   * @return the manager, null if does not exist.
   */
	public hec.model.Manager getManager( String managerName, hec.io.Identifier id )
			throws RemoteException;

	public void addManager( String userName, hec.model.ManagerProxy proxy ) throws RemoteException;
	
	/**
	 * The two removeManager overloads differ in key and result: by Identifier it reports a
	 * boolean, and by ManagerProxy it returns nothing.
	 */
	public boolean removeManager( String userName, hec.io.Identifier id ) throws RemoteException;
	
	public void removeManager( String userName, hec.model.ManagerProxy proxy ) throws RemoteException;
	
	public hec.model.ManagerProxyList getManagers()
			throws RemoteException;
  
	/**
	 * Takes a whole ManagerProxyList, unlike addManager and removeManager, which change one proxy
	 * at a time.
	 */
	public void setManagers( String userName, hec.model.ManagerProxyList proxyList )
			throws RemoteException;

	public hec.map.WorldRect getExtents()
			throws RemoteException;

	public hec.map.transform.CoordinateInfo getCoordSys()
			throws RemoteException;

	public boolean getGrowToExtents()
			throws RemoteException;

	public String getIconQualityInformation()
			throws RemoteException;

	public void setIconQualityInformation( String iconQualityInformation )
			throws RemoteException;

	/**
	 * The extent, coordinate system, grow flag and map mutators all report a boolean result,
	 * unlike setDescription and setError, which return nothing.
	 */
	public boolean setExtents( String userName, hec.map.WorldRect newExtents )
			throws RemoteException;

	public boolean setCoordSys( String userName, hec.map.transform.CoordinateInfo newCoord )
			throws RemoteException;

	public boolean setGrowToExtents( String userName, boolean growToExtents )
			throws RemoteException;

	public boolean addMap( String userName, hec.map.MapIdentifier id )
			throws RemoteException;

	public boolean removeMap( String userName, hec.map.MapIdentifier id )
			throws RemoteException;

	public Vector getMaps()
			throws RemoteException;

	public boolean setMaps( String userName, Vector maps )
			throws RemoteException;

	/**
	 * Registers an RmiWkspCallBack; removeCallBack below takes the same object to undo it.
	 */
	public void addCallBack( RmiWkspCallBack notifyProxy ) throws RemoteException;

	public void removeCallBack( RmiWkspCallBack notifyProxy ) throws RemoteException;

	public boolean exec( String command ) throws RemoteException;

	public boolean isFullPath( String s ) throws RemoteException;

	/**
	 * makeAbsolutePath and getRelativePath convert between the two path forms, and isFullPath
	 * above tells which form a string is in.
	 */
	public String makeAbsolutePath( String relPath ) throws RemoteException;

	public String getRelativePath( String fullPath ) throws RemoteException;

	public String getTitleName() throws RemoteException;

	public String getParentTitleName() throws RemoteException;

	public Vector getModelInputPathnames( String modelName ) throws RemoteException;

	public String lnSeparator() throws RemoteException;

	public boolean checkUser( final String userName )
			throws RemoteException;

	public boolean deleteFile( String userName, hec.io.Identifier id ) 
		throws RemoteException;

	public long getCurrentTime()
			throws RemoteException;

	/**
	 * Modified times are longs keyed by the manager's Identifier, and getManagersModifiedTime
	 * below takes the same key.
	 */
	public boolean setManagersModifiedTime( String userName, 
			hec.io.Identifier managerId, long modifiedTime )
			throws RemoteException;

	public long getManagersModifiedTime( hec.io.Identifier managerId )
			throws RemoteException;

	public String getUrl()
			throws RemoteException;

	public RmiDataListContainer getDataList()
			throws RemoteException;
			
	public RmiDataListContainer createDataListContainer() throws RemoteException;

	public String getProperty( String propKey ) throws RemoteException;

	public TimeZone getTimeZone() throws RemoteException;

	public Vector getOpenChildWorkspaces() throws RemoteException;

	/**
	 * setManagerOrder takes a raw List of ids with the user name, and getManagerOrder returns a
	 * raw List, so element types are not checked by the compiler.
	 */
	public boolean setManagerOrder( String userName, List orderedIds )
			throws RemoteException;

	public List getManagerOrder() throws RemoteException;

	public int getNextManagerIndex() throws RemoteException;

	/**
	 * Declares the unchecked IllegalArgumentException explicitly, so callers can catch
	 * bad-argument failures separately from RemoteException.
	 */
	public hec.model.AltItem copyModelAltTo( String selectedModelName, 
			String selectedAltName, String reqModelName, 
			hec.model.AltItem altItem, String fromModelName ) 
		throws IllegalArgumentException, RemoteException;

	/**
	 * openWorkspace and newWorkspace pair a commitment string with the Identifier;
	 * addWorkspaceMapping likewise pairs a commitment string with a workspace path.
	 */
	public RmiWorkspace openWorkspace( Identifier id, String commitmentString ) 
		throws RemoteException;
	public RmiWorkspace newWorkspace( Identifier id, String commitmentString ) 
			throws RemoteException;

	/**
	 * Unlike the other mutators, this takes a password and an execute number along with the user
	 * name.
	 */
	public boolean renameManager( String userName, String userPassword, String fullName,
			int nExecuteNumber, Identifier oldIdentifier) 
		throws RemoteException;

	public String getWorkspaceFile() throws RemoteException;
	
	public void addWorkspaceMapping( String commitmentString, String wkspPath )
	throws RemoteException;

	/**
	 * Options go in as one WkspExportOptions object, and the outcome comes back as an
	 * ExportResults instead of a boolean.
	 */
	public ExportResults export( WkspExportOptions opts ) throws RemoteException;
}
