package hec.csinterface;

import hec.io.FileLock;
import hec.io.Identifier;
import hec.io.ProcessOutput;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public interface RmiFileManager extends ControllableServer 
{	
	public static final String FILEMANAGER_NAME = "FileManager";
    /**
     * Open a file based off the path and user.  Either opens an existing file of creates a new file.
     * @param filePath The full path of the file.
     * @param user the user ID of the user
     * @return The Identifier object needed for getting file data.
     */
    public Identifier openFile(String filePath, Identifier user)
        throws RemoteException;
   
    /**
	 * Open a NEW file based off the path and user.  If a File exists, this method will
	 * remove the file and create a new one.  If there is an existing
	 * file with a lock on it this process will fail.
	 * @param filePath The full path of the file.
	 * @param user the user ID of the user
	 * @return The Identifier object needed for getting file data.
	 */    
    public Identifier newFile(String filePath, Identifier user)
        throws RemoteException;
    
	/** 
     * Method to open and lock a file.
     */
    public Identifier openAndLockFile(Identifier fileID, FileLock desiredLock)
        throws RemoteException;
       
    /**
     * Use getRemoteFileIDList instead.
     */    
    @Deprecated
    public String[] list(String fullPath)
    	throws java.rmi.RemoteException;
    
    /**
     * Use getRemoteFileIDList instead.
     */ 
    @Deprecated
	public String[] list(String fullPath, String fileNameFilter)
		throws java.rmi.RemoteException;
    
	/**
	 * Gets a Vector of Identifiers filtered based on the fileNameFilter.
	 * @param user The LoggedIn User  
	 * @param fullPath The full path including all subdirs beyond the filemanager working Dir.
	 * @param fileNameFilter The Filter to pass to the Filemanager
	 * @return The vector of Identifiers
	 */
	public Vector<Identifier> getRemoteFileIDList(String user, String fullPath, Vector fileNameFilter)
        throws java.rmi.RemoteException;
	
	/**
	 * Gets a Vector of Identifiers filtered based on the fileNameFilter.
	 * @param user The LoggedIn User  
	 * @param fullPath The full path including all subdirs beyond the filemanager working Dir.
	 * @param fileNameFilter The Filter to pass to the Filemanager
	 * @return The vector of Identifiers
	 */
	public Vector<Identifier> getRemoteFileIDList(String user, String fullPath, Vector fileNameFilter,
												  boolean filesAndDirs)
        throws java.rmi.RemoteException;

	/**
	 * Gets a Vector of Identifiers based on the fullPath.
	 * @param user The LoggedIn User  
	 * @param fullPath The full path including all subdirs beyond the filemanager working Dir.
	 * @param fileNameFilter The Filter to pass to the Filemanager
	 * @return The vector of Identifiers
	 */
	public Vector<Identifier> getRemoteFileIDList(String user, String fullPath, String fileNameFilter)
	throws java.rmi.RemoteException;
	
	/**
	 * Returns a byte array containing all of the file names and last modified dates for all of the files (in a directory)
	 * @param user The LoggedIn User  
	 * @param fullPath The full path including all subdirs beyond the filemanager working Dir. 
	 * @param fileNames All of the files (which is points to a directory)
	 * @return The byte array
	 * @throws java.rmi.RemoteException
	 */
	public byte[] getCompressedFileNamesAndInfo(String user, String fullPath, String[] fileNames)
		throws java.rmi.RemoteException;
	
	
	/**
	 * Returns a String Array of full paths to all files located beneath the specified path.
	 * @param user
	 * @param fullPath
	 * @throws java.rmi.RemoteException
	 */
	public String[] getAllFileNames(String user, String fullPath)
		throws java.rmi.RemoteException;
    /**
	 * Gets a Vector of Identifiers based on the drives on the current system.
	 * @param user The LoggedIn User  
	 * @return The vector of Identifiers 
	 */
	public Vector<Identifier> getRemoteDriveIDList(String user)
        throws java.rmi.RemoteException;
    
    /**
     * Executes the input string.
     * 
     * @param pathname
     * @return true when the command has finished running
     */
    public boolean exec(String pathname)
    	throws java.rmi.RemoteException;
    
    /**
     * Executes the input string.
     * 
     * @param pathname
     * @return exit value
     */
    public int execute(String pathname)
    	throws java.rmi.RemoteException;
    
    /**
     * Executes the input string with process output
     * 
     * @param pathname
     */
    public ProcessOutput executeProcess(String pathname)
        	throws java.rmi.RemoteException;
        
    public ProcessOutput executeProcess(String[] args)
    	throws java.rmi.RemoteException;
    
    /** 
     * Returns true if the file manager is alive.
     */
    public boolean isAlive()
    		throws RemoteException;
    
	/**
	 * Copies the file from source to destination
	 * @param source The source and origin location of the file to copy
	 * @param destination  The destination and target location to copy the file to
	 * @return true if the operation succeeds or false if it fails
	 * @throws RemoteException
	 */
    public boolean copyFile(Identifier source, Identifier destination)
		throws java.rmi.RemoteException;

    public boolean lockFile(Identifier fileID, FileLock desiredLock)
    throws java.rmi.RemoteException;

    public boolean unlockFile(Identifier fileID, FileLock desiredLock)
    throws java.rmi.RemoteException;

    /** Returns the most powerfull locked value for this user.
	 * @return the most powerfull locked value for this user.	
	 * @throws RemoteException
	 */
	public int getLocked(String user, Identifier fileID)
		throws RemoteException;
    
	/** Returns a vector of all remote objects in the file manager.
	 * @return a vector of all remote objects in the file manager.	
	 * @throws RemoteException
	 */
	public Vector getRemoteObjects()
		throws RemoteException;
    
    /** 
     * Unlocks all the files for the user.
     * @throws java.rmi.RemoteException
     */
    public void unlockAll(String lockToken)
        throws java.rmi.RemoteException;
   
    /** 
     * Gets all the lockers on the file.
     * @throws java.rmi.RemoteException
     */    
	public Vector getLockers(Identifier fileID)
		throws java.rmi.RemoteException;    
	    
	/** Returns the user who has the WRITE lock or null if no lock.
	 * @return user who has the WRITE lock or null if no lock.
	 * @throws java.rmi.RemoteException
	 */
	public String getLockedBy(Identifier fileID)
		throws java.rmi.RemoteException;
	
	/** Returns the user who has the Edit lock or null.
	 * @return user who has the Edit lock or null.
	 * @throws java.rmi.RemoteException
	 */
	public String getEditLockedBy(Identifier fileID)
		throws java.rmi.RemoteException;    
           
	/**
	 * Deletes the file if it exists
	 * @param filePath the physical path of the file
	 * @throws java.rmi.RemoteException
	 */
	public boolean deleteFile(String filePath)
		throws java.rmi.RemoteException;
	
	
	/**
	 * Deletes the file if this user is the WRITE locker or the refCount
	 * goes to zero
	 * @param user
	 * @param fileID
	 * @throws java.rmi.RemoteException
	 */
	public boolean removeFile(String user, Identifier fileID)
		throws java.rmi.RemoteException;
    
    /**
     * Returns true if the file exists
     * @param filePath
     * @throws java.rmi.RemoteException
     */
    public boolean fileExists(String filePath)
    	throws java.rmi.RemoteException;

	/**
     * Returns true if the file exists
	 * @param fileID the fileID of the file
     * @throws java.rmi.RemoteException
     */
    @Deprecated
	public boolean fileExists(Identifier fileID)
		throws java.rmi.RemoteException;

	/**
	 * Gets a Vector of all of the filewrappers.
	 * @return a Vector of all of the filewrappers.
	 * @throws java.rmi.RemoteException
	 */
	public Vector getFileWrappers()
		throws java.rmi.RemoteException;
	
	/**
	 * Gets a Hashtable of the filewrappers.
	 * @return a Hashtable of the filewrappers.
	 * @throws java.rmi.RemoteException
	 */
	public Hashtable getFileWrappersTable()
		throws java.rmi.RemoteException;

	/**Copies file and some subdirectories.
	 * @param sourceDir directory to copy.
	 * @param destDir destination.
	 * @return success
	 * @throws java.rmi.RemoteException
	 */
	public boolean copyDirectory(Identifier sourceDir, Identifier destDir)
		throws java.rmi.RemoteException;

	/**Copies file and some subdirectories.
	 * @param sourceDir directory to copy.
	 * @param destDir destination.
	 * @param asNew True if the file is to be copied as a new file.
	 * @return success
	 * @throws java.rmi.RemoteException
	 */
	public boolean copyDirectory(Identifier sourceDir, Identifier destDir, boolean asNew)
		throws java.rmi.RemoteException;

	/**Copies file and some subdirectories.
	 * @param sourceDir directory to copy.
	 * @param destDir destination.
	 * @param filter for sources (regex)
	 * @return success
	 * @throws java.rmi.RemoteException
	 */
	public int copyDirectory(Identifier sourceDir, Identifier destDir, String [] filters)
		throws java.rmi.RemoteException;

	/**Renames the file, if the file path is the same this is simple a rename, if the file path
	 * is different it is a rename and a move.
	 * @param user The user renaming the file
	 * @param source The source file descriptor of the file you are moving
	 * @param dest The destination file descriptor of the file you are moving to
	 * @throws java.rmi.RemoteException
	 * @return The file id of the destination file descriptor
	 */
	public Identifier renameFile( String user, Identifier source, Identifier dest)
	throws java.rmi.RemoteException;
	
	/**
	 * This method will remove the requested reference 
	 * from the cursor connection and the associated file wrapper
	 * @param user
	 * @param file
	 * @throws RemoteException
	 */
	public boolean removeReference(Identifier user, String file)
	throws RemoteException;
	
	
	/**
	 * Reterns a List (of Strings) of all the files that have locks on them
	 * Based on the int type passed in
	 * 0=getFileWrapperTable, 1=getFileWrapperTableEdit
	 * @param type which table to get
	 * @throws java.rmi.RemoteException
	 * @return The locked files
	 */
	public List getLockedFiles(int type)
	throws java.rmi.RemoteException;
	
	/**
	 * This method provides a directory listing.  It returns all subdirectories and files.
	 * it will list all children of the specified parent
	 * @param parent
	 * @throws java.rmi.RemoteException
	 * @return All of the files and directories that fit the parent
	 */
	public String[] directoryListing(String parent)
	throws java.rmi.RemoteException;
	
	/**
	 * Returns true if the src file is identical to the destination file.
	 * @param src
	 * @param dest
	 * @throws java.rmi.RemoteException
	 */
	public boolean filesEqual(String src, String dest)
	throws java.rmi.RemoteException;
	
	/**
	 * Deletes all of the files and the directory passed in.
	 * @param dir the directory and file set to remove.
	 * @return true if this succeeded false if there were any problems.
	 * @throws java.rmi.RemoteException
	 */
	public boolean deleteDirectory(String dir)
	throws java.rmi.RemoteException;
	
	/**
	 * Unzips a file and return the locations of all the files that were unzippped
	 * @param zipFile
	 * @param outputDir
	 * @throws java.rmi.RemoteException
	 */
	public List<Identifier> unzipFile(String zipFile, String outputDir)
	throws java.rmi.RemoteException;
	
	/**
	 * Zips up files in specified directory
	 * @param dir
	 * @param dirBase
	 * @throws java.rmi.RemoteException
	 */
	public Identifier zipFiles(String dir, boolean deleteSource, String dirBase, List<String> fileRelPaths, boolean paramFileOnly)
	throws java.rmi.RemoteException;
	
	/**
	 * @param theFile
	 * @return true if the file is a directory
	 * @throws java.rmi.RemoteException
	 */
	public boolean isDirectory(String theFile)
	throws java.rmi.RemoteException;
	
}
