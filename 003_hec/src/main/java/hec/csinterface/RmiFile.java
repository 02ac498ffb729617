package hec.csinterface;

import hec.io.FileLock;
import hec.server.RmiFileInfo;
import hec.server.RmiFileSizeInfo;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

public interface RmiFile extends Remote 
{
	public static final String MODIFIED_MSG = "Modified";
	public static final String DELETED_MSG = "Deleted";
	public static final String UNLOCKED_MSG = "Unlocked";
	public static final String UNBOUND_MSG = "unbound";
	public static final String WRITE_LOCKED_MSG = "Write Locked by";
	public static final String EDIT_LOCKED_MSG = "Edit Locked by";
	public static final char WRITECMD = 'W';
	public static final char READCMD = 'R';

	
	public String getFileName()
		throws RemoteException;
	
	/**
	 * Returns the Directory status of this file.
	 * @return true if this file is a directory.
	 * @throws RemoteException
	 */
	public boolean getIsDirectory()
		throws RemoteException;
	
	/**
	 * Returns the relative path of this file.
	 * @throws RemoteException
	 */
	public String getRelativePath() 
		throws RemoteException;
	
	public String getTruePath()
		throws RemoteException;
	
	/**
	 * Closes the file this RmiFile references.
	 * @param fileUser The user the file is being closed for.  Example 
	 * 	if one user has a Lock and another user has a refcount then a close for the second user will
	 *  just delete the refcount not the lock (so the file still stays locked)
	 * @throws RemoteException
	 * @throws IOException
	 */
	public void close(String fileUser)
		throws RemoteException, IOException;
	
	/**
	 * Closes the file this RmiFile references.  This method closes file without
	 * doing anything with the refcount...thus if the file is open with more than
	 * one user it will still be open after this method is called.
	 * @throws RemoteException
	 * @throws IOException
	 */
	public void close()
			throws RemoteException, IOException;
	
	/**
	 * Closes the file and unlocks it if this user owns it.
	 * @param lock
	 * @return true on success, false on any errors.
	 * @throws RemoteException
	 * @throws IOException
	 */
	public boolean closeAndUnlock(FileLock lock)
		throws RemoteException, IOException;
	
	/**
	 * Returns the user that has locked or 'has' the file.
	 * @return the user that has locked or 'has' the file.
	 * @throws RemoteException
	 */
	public String getUser() 
		throws RemoteException;
	
	/**
	 * Sets the user.
	 * @param user the user.
	 * @throws RemoteException
	 */
	public void setUser( String user) 
		throws RemoteException;
	
	/** get the entire file as a byte array.
	 * @throws RemoteException
	 */
	public byte[] getByteArray() 
		throws RemoteException;
    
	/** get the entire file as a byte array.
	 * @throws RemoteException
	 */
	public byte[] getByteArray(boolean allowNio)
		throws RemoteException;
    
	public byte[] getByteArray( int start, int len )
		throws RemoteException;
	
	public byte[] getByteArray( int start, int len, boolean allowNio )
		throws RemoteException;
	
	/** Set the bytes of the entire file to passed byte array.
	 * @param bytes
	 * @throws RemoteException
	 */	
	public boolean setByteArray( byte[] bytes )
		throws RemoteException;

    public boolean setByteArray( byte[] bytes, boolean allowNio )
		throws RemoteException;
	
	/** Appends the passed byte array to the file.
	 * @param bytes
	 * @throws RemoteException
	 */	
	public boolean appendByteArray( byte[] bytes )
		throws RemoteException;

    public boolean appendByteArray( byte[] bytes, boolean allowNio )
		throws RemoteException;
	
	/**
	 * Adds a RmiFileCallBack to this file.  The file will notify(fileName)
	 * all register callback's whenever the file committs any more writes
	 * to disk.
	 * @param callBack
	 * @throws RemoteException
	 */
	public void setCallBack( RmiFileCallBack callBack )
		throws java.rmi.RemoteException;
	
	/**
	 * Removes the previously added RmiFileCallBack for this file.
	 * @param callBack
	 * @throws RemoteException
	 */
	public void removeCallBack( RmiFileCallBack callBack )
		throws java.rmi.RemoteException;
	
	public void notify(String action)
		throws java.rmi.RemoteException;
    
    /**
     * Returns true if the file can be read.
     * @throws RemoteException
     */
    public boolean canReadFile()
        throws RemoteException;

	/** Returns the user who has the EDIT lock or null if no lock.
	 * @return user who has the EDIT lock or null if no lock.	
	 * @throws RemoteException
	 */
	public String getEditLockedBy()
		throws RemoteException;
	
	/** Returns the user who has the WRITE lock or null if no lock.
	 * @return user who has the WRITE lock or null if no lock.	
	 * @throws RemoteException
	 */
	public String getLockedBy()
		throws RemoteException;
	
	/** Returns the most powerfull locked value for this user.
	 * @return the most powerfull locked value for this user.	
	 * @throws RemoteException
	 */
	public int getLocked(String user)
		throws RemoteException;
	
	
	/** Increments the reference count for this file.
	 * @throws RemoteException
	 */
	public void addRefCount(String user)
		throws RemoteException;
	
	
	/** Removes the reference count for this file.
	 * @return true if there are still more refs...false if this was the last reference.
	 * @throws RemoteException
	 */
	public boolean removeRefCount(String user)
		throws RemoteException;
	
	
	/** Gets the reference count for this file.
	 * @return the reference count for this file.
	 * @throws RemoteException
	 */
	public int refCount()
		throws RemoteException;
    
	
	/** Gets the references to this file.
	 * @return the references to this file.
	 * @throws RemoteException
	 */
	public Vector getRefCount()
		throws RemoteException;
    
	public boolean fileExists()
			throws RemoteException;
	
	public boolean getIsFile()
			throws RemoteException;
	
	public boolean canWriteFile()
			throws RemoteException;
	
	public boolean fmkdirs()
			throws RemoteException;
	
	public String getAbsolutePath()
            throws RemoteException;

    
	public String lnSeparator()
            throws RemoteException;
    
    public long modifiedTime()
        throws RemoteException;
    
    public long fileSize()
        throws RemoteException;
    
    public long getCheckSum()
		throws RemoteException;
	

	/**
	 * Gets the connection info to the Rmi Server on where this file is located.
	 * @return Format of this string is computername:port
	 * @throws RemoteException
	 */
	public String getHostAndPort()
		throws RemoteException;
    
	/** 
	 * Returns the state of the lock on this file.
	 * @return the state of the lock on this file.
	 * @throws RemoteException
	 */
	public boolean isLocked()
		throws RemoteException;

	
	public boolean isLockableBy(FileLock lock)
		throws RemoteException;
	
	
	/**Attempts to add a lock to this file.  Not all locks can not be added
	 * if there are other lock types pressent.
	 * @return true if the add succeeds or false if it doesn't.
	 * @throws RemoteException
	 */
	public boolean addLock(FileLock lock)
		throws RemoteException;
	

/**
 * Unlocks the file.
 */
 public boolean unlock( FileLock lock )
 		throws RemoteException;
    
 /**
  * Get a vector of all the users that have a lock.
  * @return A vector of all users that hav the file locked.
  */
 public Vector getLockers()
 	throws RemoteException;
 
 /**
  * Gets a RmiFileInfo object filled with connection info from this file.
  * File info is needed so that 'remote' clients can open the actual file.
  */
 public RmiFileInfo getFileInfo()
 	throws RemoteException;
 
 public RmiFileSizeInfo getFileSizeInfo()
 	throws RemoteException;
 
 /**
  * The number of callbacks registered on this file in the RmiFile.
  */
 public int getCallBackCount()
 	throws RemoteException;

    public void append()
        throws RemoteException;

    public void overwrite()
        throws RemoteException;
    
    public void writeFloat( long location, float data)
        throws RemoteException, IOException;

    public void writeBytes( long location, byte[] buffer )
        throws RemoteException, IOException;
    
}
