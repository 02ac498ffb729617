/*
 * Gives client code a handle on a DBF table whose work is done on a server through the RmiDbfFile
 * remote interface. Most operations follow one pattern: give a failure value when the inherited
 * _local flag is set, take a lock with getLock, cast the remote object of _rmiFile to RmiDbfFile,
 * make the call, then release with FileLock.getUnlockForLock(_fileLock) and clear _fileLock when
 * the unlock succeeds. getSafety and getAccessMode skip the lock, and only getHeader reads a local
 * file, through DbfUtil. Remote errors are printed to standard output rather than thrown, so
 * callers see only null, false or a default value.
 */
package hec.io.dbf;

import codebase.Error4;

import hec.csinterface.RmiDbfFile;
import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.io.FileLock;
import hec.io.FilePath;
import hec.io.HecFileImpl;
import hec.server.RemoteWrapper;

import java.io.IOException;
import java.rmi.RemoteException;

/**
 * A HecFile implementation representing a DBF file in a codebase datawindow.
 *
 * @see hec.csinterface.RmiDbfFile
 */

public class DbfFile extends HecFileImpl implements java.io.Serializable {

 /**
  * Fixed so serialized DbfFile instances stay compatible when the class changes.
  */
 static final long serialVersionUID = -4249333838973072119L;

    /**
     * Wraps an existing remote reference; DbfIdentifier.setFile(RemoteWrapper) builds its file
     * this way.
     */
    public DbfFile(RemoteWrapper remoteRef) {
        super (remoteRef);
    }

    /**
    * Constructs a file object from a file path.
    * @param dbfFile defines the disk-based file
    */
    public DbfFile(FilePath dbfFile) {
       super (dbfFile);
    }

   /**
    * Create a new Dbf file.
    * @param header The description of file structure.
    */
    public boolean createDbfFile(DBFHeader header){
       return createDbfFile(header, null);
    }

    /**
    * Create a new Dbf file.
    * @param header The description of file structure.
    * @param tag4infoHolder the index tags to create with the file, may be null
    */

    public boolean createDbfFile(DBFHeader header, Tag4infoContainer tag4infoHolder){
        // Only a remote file can be created; a local one returns false without touching the lock.
        if (super._local)//RMI ONLY
            return false;
        else if (!getLock(4)) return false;

        RmiDbfFile rmiMain = (RmiDbfFile)_rmiFile.getRemote();

        try {
            // The three catches only print, so the code below still runs and the lock is released
            // whether or not the remote create succeeded.
            rmiMain.createDbfFile(header, tag4infoHolder);
        }
        catch (RemoteException re){
          System.out.println("createDbfFile: RMI Error creating file. " + re);
        }
        catch (IOException ioe){
          System.out.println("createDbfFile: IOException creating file. " + ioe);
        }
        catch (Error4 error4){
          System.out.println("createDbfFile: Error4 creating file. " + error4);
        }
        // _fileLock is cleared only when the unlock reports success, so after a failed unlock the
        // lock object stays recorded.
        if (this.unlockFile(FileLock.getUnlockForLock(_fileLock)))
            _fileLock = null;
        return true;
    }
    public boolean createIndex(String cdxFileName, Tag4infoContainer tag4infoHolder){
        // Remote only, like createDbfFile. Failures inside the remote call are printed and
        // return false.
        if (super._local)//RMI ONLY
            return false;
        else if (!getLock(6))return false;

        RmiDbfFile rmiMain = (RmiDbfFile)_rmiFile.getRemote();

        boolean created = false;
        try {
            rmiMain.createIndex(cdxFileName, tag4infoHolder);
            created = true;
        }
        catch (RemoteException re){
          System.out.println("createIndex: RMI Error creating index. " + re);
        }
        catch (Error4 error4){
          System.out.println("createIndex: Error4 creating index. " + error4);
        }
        catch (IOException ioe){
          System.out.println("createIndex: IOException creating index. " + ioe);
        }
        // The release runs after both outcomes because every caught exception falls through to
        // here.
        if ( this.unlockFile(FileLock.getUnlockForLock(_fileLock)))
            _fileLock = null;
        return created;
    }
    /**
     * Takes a lock and releases it after the remote call, like the create methods. Local files and a failed
     * lock return silently.
     */
    public void setSaftey(boolean newSaftey){
       if (_local) return; //RMI ONLY
       else if (!getLock(6)) return;

       RmiDbfFile rmiMain = (RmiDbfFile)_rmiFile.getRemote();
       try {
           rmiMain.setSafety(newSaftey);
       }
       catch (RemoteException re){
           System.out.println("Error setting codebase safety. " + re);
       }
       if (unlockFile(FileLock.getUnlockForLock(_fileLock)))
           _fileLock = null;
    }

    /**
     * Reads without taking a lock; a local file and a remote error both give false, so false alone
     * does not tell a disabled setting from a failure.
     */
    public boolean getSafety(){
        if (_local) return false; //RMI ONLY

        RmiDbfFile rmiMain = (RmiDbfFile)_rmiFile.getRemote();
        try {
            return rmiMain.getSafety();
        }
        catch (RemoteException re){
            System.out.println("Error getting codebase safety. " + re);
        }
        return false;
    }

    public void setAccessMode(byte newMode){
        // Same lock, call and unlock sequence as setSaftey, but an Error4 from the server is also
        // caught so the unlock still runs.
        if (_local) return; //RMI ONLY
        else if (!getLock(6))
            return;

        RmiDbfFile rmiMain = (RmiDbfFile)_rmiFile.getRemote();
        try {
            rmiMain.setAccessMode(newMode);
        }
        catch (RemoteException re){
            System.out.println("Error setting codebase safety. " + re);
        }
        catch (Error4 error4){
            System.out.println("Error setting codebase safety. " + error4);
        }
        if (unlockFile(FileLock.getUnlockForLock(_fileLock)))
            _fileLock = null;
    }

    public byte getAccessMode(){
        // No lock is taken; 1 is returned for a local file and when the remote call fails, so
        // callers cannot tell those cases from a real mode of 1.
        if (_local)
            return 1;
        RmiDbfFile rmiMain = (RmiDbfFile)_rmiFile.getRemote();
        try {
            return rmiMain.getAccessMode();
        }
        catch (RemoteException re)
        {
            System.out.println("Error getting codebase safety. " + re);
        }
        return 1;
    }

    /**
     * Returns null for a local file, a failed lock or any exception. On an exception the lock is
     * released.
     */
    public DbfResultSet deleteRecords(DbfRecordIndexSet drds){
        try {
            if (super._local)
                return null;
            if (!getLock(4))return null;

            RmiDbfFile rmiMain = (RmiDbfFile)_rmiFile.getRemote();

            // If deleteRecords throws, the unlock on the next line is skipped and the catch below
            // releases the lock instead.
            DbfResultSet rs = rmiMain.deleteRecords(drds);
            if (this.unlockFile(FileLock.getUnlockForLock(_fileLock)))
                _fileLock = null;
            return rs;
        }
        catch (Exception e){
            System.out.println("Error trying to read DBF records. " + e);

            e.printStackTrace();
            // The null check skips the unlock when _fileLock holds no lock, so
            // FileLock.getUnlockForLock is not given null.
            if (_fileLock != null && unlockFile(FileLock.getUnlockForLock(_fileLock)))
                _fileLock = null;
        }
        return null;
    }

    public DbfQueryResultSet queryRecords(DbfRecordQuery drq){
        try {
            if (super._local)
                return null;
            // Passes 3 to getLock, as getHeader does, while the methods that change the file pass
            // 4 or 6.
            if (!getLock(3))return null;
            RmiDbfFile rmiMain = (RmiDbfFile)_rmiFile.getRemote();

            DbfQueryResultSet rs = rmiMain.queryRecords(drq);
            if (unlockFile(FileLock.getUnlockForLock(_fileLock)))
                _fileLock = null;
            return rs;
        }
        catch (Exception e){
            System.out.println("Error trying to read DBF records. " + e);
            e.printStackTrace();
            if (_fileLock != null && unlockFile(FileLock.getUnlockForLock(_fileLock)))
                _fileLock = null;
        }
        return null;
    }

    /**
     * On success the lock is released and true is returned. Any exception from the remote pack is
     * rethrown to the outer handler, which prints it, releases the lock and returns false.
     */
    public boolean pack(){
        try {
            if (super._local)
                return false;
                if (!getLock(4))return false;

                RmiDbfFile rmiMain = (RmiDbfFile)_rmiFile.getRemote();

                try {
                    rmiMain.pack();
                    if (unlockFile(FileLock.getUnlockForLock(_fileLock)))
                        _fileLock = null;
                    return true;
                }
                catch(Exception e) {
                    throw e;
                }
        }
        catch (Exception e){
            System.out.println("Error trying to pack DBF records. " + e);
            e.printStackTrace();
            if (_fileLock != null && unlockFile(FileLock.getUnlockForLock(_fileLock)))
                _fileLock = null;
        }
        return false;
    }

    /**
     * Writes DbfRecords to the file.
     */
    public DbfWriteResultSet writeRecords(DbfRecordSet grs){
        try {
            if (super._local)
                return null;

            if (!getLock(4))return null;
            RmiDbfFile rmiMain = (RmiDbfFile)_rmiFile.getRemote();
            // Same sequence as deleteRecords: a throw from the server skips the normal unlock and
            // leaves the release to the catch.
            DbfWriteResultSet rs = rmiMain.writeRecords(grs);
            if (unlockFile(FileLock.getUnlockForLock(_fileLock)))
                _fileLock = null;
            return rs;
        } catch (Exception e){
            System.out.println("Error trying to write DBF records. " + e);
            e.printStackTrace();
            if (_fileLock != null && unlockFile(FileLock.getUnlockForLock(_fileLock)))
                _fileLock = null;
        }
        return null;
    }

    /**
    * Gets the header metadata of the DBF file.
    * @return DBFHeader the metadata
    */
    public synchronized DBFHeader getHeader() {
        DBFHeader dh = null;
        // Unlike the other operations, a local file is read directly through DbfUtil.readHeader,
        // without taking a lock.
        if(super._local)
            return DbfUtil.readHeader(this);
        if (!getLock(3))return null;

        try {
            // Reads the remote field directly instead of calling getRemote() as the other methods
            // do.
            RmiDbfFile rmiMain = (RmiDbfFile)_rmiFile.remote;
            // Any exception is printed and dh stays null; the unlock below runs either way because
            // the catch does not return.
            dh = rmiMain.getHeader();
        } catch (Exception e){
            System.out.println(e);
            e.printStackTrace();
        }
        if (unlockFile(FileLock.getUnlockForLock(_fileLock)))
            _fileLock = null;
        return dh;
    }
    /**
     * These synchronized overrides share this object's monitor with getHeader, so a stream is not
     * handed out while a header read is running.
     */
    public synchronized EndianInputStream getEndianInputStream(){
       return super.getEndianInputStream();
    }
    public synchronized EndianOutputStream getEndianOutputStream(){
       return super.getEndianOutputStream();
    }
    /**
     * The reader, writer, data, object and byte-array stream getters are all refused; only the
     * endian streams above are offered.
     */
    public synchronized java.io.BufferedWriter getBufferedWriter(){throw new UnsupportedOperationException();}
    public synchronized java.io.BufferedWriter getAppendedBufferedWriter(){throw new UnsupportedOperationException();}
    public synchronized java.io.DataOutputStream getDataOutputStream(){throw new UnsupportedOperationException();}
    public synchronized java.io.DataOutputStream getAppendedDataOutputStream(){throw new UnsupportedOperationException();}
    public synchronized java.io.ObjectOutputStream getObjectOutputStream() throws java.io.IOException{throw new UnsupportedOperationException();}
    public synchronized java.io.ByteArrayOutputStream getByteArrayOutputStream(){throw new UnsupportedOperationException();}
    public synchronized java.io.ByteArrayInputStream getByteArrayInputStream(){throw new UnsupportedOperationException();}
    public synchronized java.io.BufferedReader getBufferedReader() {throw new UnsupportedOperationException();}
}
