package hec.server;

import hec.csinterface.RmiFile;
import hec.csinterface.RmiFileCallBack;
import hec.io.FileLock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.rmi.RemoteException;
import java.util.Vector;
import java.util.zip.CRC32;

/**
 * A file on the server that clients read and write through RMI: its bytes, the users that have
 * it open (reference counts), its read and write locks, and the callbacks told when it is
 * modified, deleted or unlocked. A file opened for writing is overwritten by default; append
 * makes the next writes go to its end.
 */
public class RmiFileImpl extends PortableRmiObject implements RmiFile
{
    static boolean _debug = false;

    private final File _file;
    private final String _relativePath;
    private String _user;
    private boolean _append = false;
    private final Vector _refCount = new Vector();
    private final Vector _locks = new Vector();
    private final Vector _callBacks = new Vector();

    /**
     * @param path         the file on this machine
     * @param relativePath the path the clients know it by
     */
    public RmiFileImpl(String path, String relativePath) throws RemoteException
    {
        super();
        _file = new File(path);
        _relativePath = relativePath == null ? path : relativePath;
        name = "RmiFile:" + _file.getAbsolutePath();
    }

    public String getPath()
    {
        return _file.getPath();
    }

    public String getFileName()
    {
        return _file.getName();
    }

    public boolean getIsDirectory()
    {
        return _file.isDirectory();
    }

    public String getRelativePath()
    {
        return _relativePath;
    }

    public String getTruePath()
    {
        return _file.getAbsolutePath();
    }

    public void close(String fileUser)
    {
        removeRefCount(fileUser);
    }

    public void close()
    {
        close(_user);
    }

    /** Releases the lock and the user's reference. */
    public boolean closeAndUnlock(FileLock lock)
    {
        boolean unlocked = unlock(lock);
        close(lock == null ? _user : lock.getUser());
        return unlocked;
    }

    public String getUser()
    {
        return _user;
    }

    public void setUser(String user)
    {
        _user = user;
    }

    public byte[] getByteArray()
    {
        return getByteArray(false);
    }

    public synchronized byte[] getByteArray(boolean allowNio)
    {
        if (!_file.isFile())
        {
            return null;
        }
        return getByteArray(0, (int)_file.length(), allowNio);
    }

    public byte[] getByteArray(int start, int len)
    {
        return getByteArray(start, len, false);
    }

    /** len bytes from start, fewer at the end of the file; null when it can't be read. */
    public synchronized byte[] getByteArray(int start, int len, boolean allowNio)
    {
        try (RandomAccessFile raf = new RandomAccessFile(_file, "r"))
        {
            long avail = Math.max(0L, raf.length() - start);
            byte[] bytes = new byte[(int)Math.min(len, avail)];
            raf.seek(start);
            raf.readFully(bytes);
            return bytes;
        }
        catch (IOException e)
        {
            if (_debug) System.out.println(getPath() + " getByteArray: " + e);
            return null;
        }
    }

    public boolean setByteArray(byte[] bytes)
    {
        return setByteArray(bytes, false);
    }

    /** Writes the bytes over the file, or at its end after append; then tells the callbacks. */
    public synchronized boolean setByteArray(byte[] bytes, boolean allowNio)
    {
        boolean ok = write(bytes, _append);
        _append = false;
        return ok;
    }

    public boolean appendByteArray(byte[] bytes)
    {
        return appendByteArray(bytes, false);
    }

    public synchronized boolean appendByteArray(byte[] bytes, boolean allowNio)
    {
        return write(bytes, true);
    }

    private boolean write(byte[] bytes, boolean append)
    {
        if (bytes == null)
        {
            return false;
        }
        File parent = _file.getAbsoluteFile().getParentFile();
        if (parent != null)
        {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(_file, append))
        {
            out.write(bytes);
        }
        catch (IOException e)
        {
            System.out.println(getPath() + " write error: " + e);
            return false;
        }
        notify(MODIFIED_MSG);
        return true;
    }

    public void setCallBack(RmiFileCallBack callBack)
    {
        synchronized (_callBacks)
        {
            if (!_callBacks.contains(callBack))
            {
                _callBacks.add(callBack);
            }
        }
    }

    public void removeCallBack(RmiFileCallBack callBack)
    {
        synchronized (_callBacks)
        {
            _callBacks.remove(callBack);
        }
    }

    public int getCallBackCount()
    {
        return _callBacks.size();
    }

    /** Tells the callbacks of the action on a thread of its own. */
    public void notify(String action)
    {
        if (_callBacks.isEmpty())
        {
            return;
        }
        new Thread(new FileCallbackNotifier(this, action, _callBacks), "RmiFile notify").start();
    }

    public boolean canReadFile()
    {
        return _file.canRead();
    }

    public boolean canWriteFile()
    {
        return _file.exists() ? _file.canWrite() : true;
    }

    private FileLock findLock(int type)
    {
        synchronized (_locks)
        {
            for (int i = 0; i < _locks.size(); i++)
            {
                FileLock lock = (FileLock)_locks.get(i);
                if (lock.getType() == type)
                {
                    return lock;
                }
            }
        }
        return null;
    }

    /** The user holding the write (edit) lock, or null. */
    public String getEditLockedBy()
    {
        FileLock lock = findLock(FileLock.WRITE_LOCK);
        return lock == null ? null : lock.getUser();
    }

    /** The user holding a lock, the write lock first; null when unlocked. */
    public String getLockedBy()
    {
        String user = getEditLockedBy();
        if (user == null)
        {
            FileLock lock = findLock(FileLock.READ_LOCK);
            user = lock == null ? null : lock.getUser();
        }
        return user;
    }

    /** The strongest kind of lock the user holds on the file, 0 for none. */
    public int getLocked(String user)
    {
        int type = 0;
        synchronized (_locks)
        {
            for (int i = 0; i < _locks.size(); i++)
            {
                FileLock lock = (FileLock)_locks.get(i);
                if (lock.getUser() != null && lock.getUser().equals(user))
                {
                    type = Math.max(type, lock.getType());
                }
            }
        }
        return type;
    }

    public boolean isLocked()
    {
        return !_locks.isEmpty();
    }

    /**
     * A write lock can be had when no other user holds a lock; a read lock when no other user
     * holds the write lock.
     */
    public boolean isLockableBy(FileLock lock)
    {
        if (lock == null)
        {
            return false;
        }
        synchronized (_locks)
        {
            for (int i = 0; i < _locks.size(); i++)
            {
                FileLock held = (FileLock)_locks.get(i);
                boolean other = held.getUser() == null || !held.getUser().equals(lock.getUser());
                if (other && (lock.getType() == FileLock.WRITE_LOCK || held.getType() == FileLock.WRITE_LOCK))
                {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean addLock(FileLock lock)
    {
        synchronized (_locks)
        {
            if (!isLockableBy(lock))
            {
                return false;
            }
            if (getLocked(lock.getUser()) < lock.getType())
            {
                _locks.add(lock);
            }
            return true;
        }
    }

    /** Drops the user's lock of that kind; the callbacks are told the file is unlocked. */
    public boolean unlock(FileLock lock)
    {
        if (lock == null)
        {
            return false;
        }
        boolean removed = false;
        synchronized (_locks)
        {
            for (int i = _locks.size() - 1; i >= 0; i--)
            {
                FileLock held = (FileLock)_locks.get(i);
                if (held.getType() == lock.getType() && held.getUser() != null && held.getUser().equals(lock.getUser()))
                {
                    _locks.remove(i);
                    removed = true;
                }
            }
        }
        if (removed)
        {
            notify(UNLOCKED_MSG);
        }
        return removed;
    }

    /** The users holding locks. */
    public Vector getLockers()
    {
        Vector users = new Vector();
        synchronized (_locks)
        {
            for (int i = 0; i < _locks.size(); i++)
            {
                String user = ((FileLock)_locks.get(i)).getUser();
                if (!users.contains(user))
                {
                    users.add(user);
                }
            }
        }
        return users;
    }

    public void addRefCount(String user)
    {
        synchronized (_refCount)
        {
            _refCount.add(user);
        }
    }

    public boolean removeRefCount(String user)
    {
        synchronized (_refCount)
        {
            return _refCount.remove(user);
        }
    }

    public int refCount()
    {
        return _refCount.size();
    }

    public Vector getRefCount()
    {
        synchronized (_refCount)
        {
            return new Vector(_refCount);
        }
    }

    public boolean fileExists()
    {
        return _file.exists();
    }

    public boolean getIsFile()
    {
        return _file.isFile();
    }

    public boolean fmkdirs()
    {
        return _file.mkdirs();
    }

    public String getAbsolutePath()
    {
        return _file.getAbsolutePath();
    }

    public String lnSeparator()
    {
        return System.getProperty("line.separator");
    }

    public long modifiedTime()
    {
        return _file.lastModified();
    }

    public long fileSize()
    {
        return _file.length();
    }

    /** The CRC-32 of the file's bytes, -1 when it can't be read. */
    public long getCheckSum()
    {
        CRC32 crc = new CRC32();
        byte[] buffer = new byte[8192];
        try (FileInputStream in = new FileInputStream(_file))
        {
            int n;
            while ((n = in.read(buffer)) > 0)
            {
                crc.update(buffer, 0, n);
            }
            return crc.getValue();
        }
        catch (IOException e)
        {
            return -1L;
        }
    }

    public String getHostAndPort()
    {
        return getHost() + ":" + getPort();
    }

    public RmiFileInfo getFileInfo()
    {
        return new RmiFileInfo(getHostAndPort(), getTruePath(), getRelativePath());
    }

    public RmiFileSizeInfo getFileSizeInfo()
    {
        return new RmiFileSizeInfo(_file.length(), _file.lastModified());
    }

    /** The next setByteArray writes at the end of the file. */
    public void append()
    {
        _append = true;
    }

    /** The next setByteArray writes over the file. */
    public void overwrite()
    {
        _append = false;
    }

    public synchronized void writeFloat(long location, float data) throws IOException
    {
        try (RandomAccessFile raf = new RandomAccessFile(_file, "rw"))
        {
            raf.seek(location);
            raf.writeFloat(data);
        }
        notify(MODIFIED_MSG);
    }

    public synchronized void writeBytes(long location, byte[] buffer) throws IOException
    {
        try (RandomAccessFile raf = new RandomAccessFile(_file, "rw"))
        {
            raf.seek(location);
            raf.write(buffer);
        }
        notify(MODIFIED_MSG);
    }
}
