/*
 * Keeps a table from absolute path to server file (RmiFileImpl), filled on first use by getRmiFile
 * and emptied by drop when a file is deleted, renamed or no longer open or locked. Opening adds
 * one reference for the user and locking adds a lock to that shared server file; removeFile takes
 * a reference back and lets the entry go once none remain and no lock is held. The remaining
 * methods list, copy, zip, unzip, run and delete files straight through java.io and java.nio.
 * Changes made here are passed to a registered file's callbacks through its notify method.
 */
package hec.server;

import hec.csinterface.RmiFile;
import hec.csinterface.RmiFileManager;
import hec.io.FileLock;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.io.ProcessOutput;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * The file manager server: opens, creates, lists, copies, locks and deletes the files of this
 * machine for the clients, keeping one server file (RmiFileImpl) for each file opened, with the
 * users that have it open and its locks. An opened file is handed back as an Identifier whose
 * file reads and writes it in place, the servers running on this machine.
 */
public class RmiFileManagerImpl extends ControllableServerImpl implements RmiFileManager
{
    /** path -> RmiFileImpl of the files opened */
    private final Hashtable _files = new Hashtable();

    public RmiFileManagerImpl(int port) throws RemoteException
    {
        super(port);
        name = FILEMANAGER_NAME;
    }

    /**
     * Resolves a relative path against the working directory, so a relative path and its absolute
     * form map to the same entry in _files.
     */
    private static String key(String path)
    {
        return new File(path).getAbsolutePath();
    }

    /** The server file of the path, made (and exported) on first use. */
    public RmiFileImpl getRmiFile(String path)
    {
        // The check and the put share one lock on _files, so two callers asking for a new path at
        // once end up with the same server file.
        synchronized (_files)
        {
            RmiFileImpl file = (RmiFileImpl)_files.get(key(path));
            if (file == null)
            {
                try
                {
                    // The server file gets the absolute path for its own use and keeps the path as
                    // given as its relative path.
                    file = new RmiFileImpl(key(path), path);
                }
                catch (RemoteException e)
                {
                    return null;
                }
                // The bind port is set before exporting; the server file is exported only when
                // this manager is networked, and otherwise it is used only in this process.
                file.setBindPort(getBindPort());
                if (networked)
                {
                    file.exportServer();
                }
                _files.put(key(path), file);
            }
            return file;
        }
    }

    /**
     * Each open adds one more entry for the user, so a user who opens a file twice must close it
     * twice before the reference count drops for them.
     */
    private Identifier open(String user, String path)
    {
        RmiFileImpl file = getRmiFile(path);
        if (file == null)
        {
            return null;
        }
        file.addRefCount(user);
        Identifier id = new Identifier(path, new HecFileImpl(path));
        id.initToFile(new File(path));
        return id;
    }

    /** Opens an existing file for the user; null when there is no such file. */
    public Identifier openFile(String user, Identifier fileId)
    {
        // The existence check comes first, so asking for a missing file never creates a server
        // file entry.
        if (fileId == null || !new File(fileId.getPath()).exists())
        {
            return null;
        }
        return open(user, fileId.getPath());
    }

    /** Creates the file (and its folders) when it does not exist, and opens it for the user. */
    public Identifier newFile(String user, Identifier fileId)
    {
        if (fileId == null)
        {
            return null;
        }
        // If the file already exists, createNewFile leaves it as it is and returns false, which is
        // ignored, so the existing file is opened unchanged.
        File file = new File(fileId.getPath());
        try
        {
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null)
            {
                parent.mkdirs();
            }
            file.createNewFile();
        }
        catch (IOException e)
        {
            setError("can't create " + file + ": " + e);
            return null;
        }
        return open(user, fileId.getPath());
    }

    /** Opens the file and takes the lock; null when either can't be had. */
    public Identifier openAndLockFile(Identifier fileId, FileLock desiredLock)
    {
        // Checking whether the lock can be had before opening keeps a refused caller from adding a
        // reference that would then have to be taken back.
        if (desiredLock == null || fileId == null || !getRmiFile(fileId.getPath()).isLockableBy(desiredLock))
        {
            return null;
        }
        Identifier id = openFile(desiredLock.getUser(), fileId);
        // The lock can still be refused if another user takes one between the check and addLock;
        // the reference openFile just added is then removed, so the user ends up with neither.
        if (id != null && !lockFile(fileId, desiredLock))
        {
            getRmiFile(fileId.getPath()).removeRefCount(desiredLock.getUser());
            return null;
        }
        return id;
    }

    /**
     * Holds only the most recent error; each setError overwrites it.
     */
    private String _error;

    private void setError(String error)
    {
        _error = error;
        System.out.println(getName() + ": " + error);
    }

    public String getError()
    {
        return _error;
    }

    /** Whether a file name matches a filter such as "*.wksp" (* and ? wildcards); null or "" matches all. */
    static boolean matches(String fileName, String filter)
    {
        // Builds a regular expression: * becomes ".*", ? becomes ".", letters and digits stay, and
        // every other character is escaped; for example, "*.wksp" becomes ".*\.wksp", which
        // matches "Base.WKSP" because both sides are lowercased.
        if (filter == null || filter.length() == 0)
        {
            return true;
        }
        StringBuffer re = new StringBuffer();
        for (int i = 0; i < filter.length(); i++)
        {
            char c = filter.charAt(i);
            if (c == '*')
                re.append(".*");
            else if (c == '?')
                re.append('.');
            else if (Character.isLetterOrDigit(c))
                re.append(c);
            else
                re.append('\\').append(c);
        }
        return fileName.toLowerCase().matches(re.toString().toLowerCase());
    }

    /**
     * A name passes when any one filter matches it; a null or empty list lets every name pass.
     */
    private static boolean matches(String fileName, Vector filters)
    {
        if (filters == null || filters.isEmpty())
        {
            return true;
        }
        for (int i = 0; i < filters.size(); i++)
        {
            if (matches(fileName, (String)filters.get(i)))
            {
                return true;
            }
        }
        return false;
    }

    @Deprecated
    public String[] list(String fullPath)
    {
        return list(fullPath, null);
    }

    @Deprecated
    public String[] list(String fullPath, String fileNameFilter)
    {
        // Names come in the order File.list returns them, unsorted; a path that is not a readable
        // folder gives an empty array.
        String[] names = new File(fullPath).list();
        if (names == null)
        {
            return new String[0];
        }
        Vector v = new Vector();
        for (int i = 0; i < names.length; i++)
        {
            if (matches(names[i], fileNameFilter))
            {
                v.add(names[i]);
            }
        }
        return (String[])v.toArray(new String[v.size()]);
    }

    public Vector<Identifier> getRemoteFileIDList(String user, String fullPath, Vector fileNameFilter)
    {
        return getRemoteFileIDList(user, fullPath, fileNameFilter, true);
    }

    /**
     * The files of the folder that match a filter, as Identifiers, sorted by name; its folders
     * too when filesAndDirs, whatever the filters.
     */
    public Vector<Identifier> getRemoteFileIDList(String user, String fullPath, Vector fileNameFilter,
            boolean filesAndDirs)
    {
        // Entries are sorted by File's own path order. Folders skip the filters and are kept only
        // when filesAndDirs is set; for example, with filter "*.dss" over a.dss, b.txt and folder
        // sub, the result is sub (when filesAndDirs) and a.dss.
        Vector<Identifier> ids = new Vector<Identifier>();
        File[] files = new File(fullPath).listFiles();
        if (files == null)
        {
            return ids;
        }
        Arrays.sort(files);
        for (int i = 0; i < files.length; i++)
        {
            boolean dir = files[i].isDirectory();
            if (dir ? filesAndDirs : matches(files[i].getName(), fileNameFilter))
            {
                Identifier id = new Identifier();
                id.initToFile(files[i]);
                ids.add(id);
            }
        }
        return ids;
    }

    public Vector<Identifier> getRemoteFileIDList(String user, String fullPath, String fileNameFilter)
    {
        // A null filter leaves the list empty, which matches every file.
        Vector filters = new Vector();
        if (fileNameFilter != null)
        {
            filters.add(fileNameFilter);
        }
        return getRemoteFileIDList(user, fullPath, filters, true);
    }

    /**
     * One line "name TAB length TAB last modified" for each of the named files of the folder that
     * exists, gzip-compressed.
     */
    public byte[] getCompressedFileNamesAndInfo(String user, String fullPath, String[] fileNames)
    {
        StringBuffer sb = new StringBuffer();
        // Names with no file in the folder are left out; an empty or null list gives the gzip of
        // an empty string, and an I/O error gives null.
        for (int i = 0; fileNames != null && i < fileNames.length; i++)
        {
            File f = new File(fullPath, fileNames[i]);
            if (f.exists())
            {
                sb.append(fileNames[i]).append('\t').append(f.length()).append('\t')
                        .append(f.lastModified()).append('\n');
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes))
        {
            out.write(sb.toString().getBytes("UTF-8"));
        }
        catch (IOException e)
        {
            return null;
        }
        return bytes.toByteArray();
    }

    /** The files under the folder, as paths relative to it. */
    public String[] getAllFileNames(String user, String fullPath)
    {
        List names = new ArrayList();
        addFileNames(new File(fullPath), "", names);
        return (String[])names.toArray(new String[names.size()]);
    }

    /**
     * Recurses depth first and builds the prefix as it goes, so a file b.txt in folder a is added
     * as "a" + separator + "b.txt"; empty folders add nothing.
     */
    private static void addFileNames(File dir, String prefix, List names)
    {
        File[] files = dir.listFiles();
        if (files == null)
        {
            return;
        }
        Arrays.sort(files);
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].isDirectory())
                addFileNames(files[i], prefix + files[i].getName() + File.separator, names);
            else
                names.add(prefix + files[i].getName());
        }
    }

    public Vector<Identifier> getRemoteDriveIDList(String user)
    {
        Vector<Identifier> ids = new Vector<Identifier>();
        File[] roots = File.listRoots();
        for (int i = 0; roots != null && i < roots.length; i++)
        {
            Identifier id = new Identifier();
            id.initToFile(roots[i]);
            ids.add(id);
        }
        return ids;
    }

    /** Starts the program without waiting for it. */
    public boolean exec(String pathname)
    {
        try
        {
            // Each whitespace-separated word becomes one argument, with no handling of quotes;
            // only a failure to start the program is reported, not its exit.
            new ProcessBuilder(pathname.trim().split("\\s+")).start();
            return true;
        }
        catch (IOException e)
        {
            setError("can't run " + pathname + ": " + e);
            return false;
        }
    }

    /** Runs the program to its end; its exit value, -1 when it can't be run. */
    public int execute(String pathname)
    {
        return executeProcess(pathname).exitValue;
    }

    public ProcessOutput executeProcess(String pathname)
    {
        return executeProcess(pathname.trim().split("\\s+"));
    }

    /** Runs the program to its end and hands back its exit value and what it wrote. */
    public ProcessOutput executeProcess(String[] args)
    {
        try
        {
            // Standard error is drained on a second thread while standard output is read on this
            // one, so a process filling either pipe does not block. waitFor then gives the exit
            // value, and join makes sure the error text is complete before it is read.
            Process p = new ProcessBuilder(args).start();
            ByteArrayOutputStream err = new ByteArrayOutputStream();
            Thread errReader = new Thread(new StreamCopier(p.getErrorStream(), err));
            errReader.start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            new StreamCopier(p.getInputStream(), out).run();
            int exit = p.waitFor();
            errReader.join();
            // Both outputs are turned into text with the platform's default character set.
            return new ProcessOutput(exit, out.toString(), err.toString());
        }
        catch (IOException e)
        {
            // A program that can't be started, or a wait that is interrupted, is reported as exit
            // value -1 with the exception text in the error output.
            return new ProcessOutput(-1, "", e.toString());
        }
        catch (InterruptedException e)
        {
            return new ProcessOutput(-1, "", e.toString());
        }
    }

    /** Copies a stream to another until its end. */
    static class StreamCopier implements Runnable
    {
        private final InputStream _in;
        private final OutputStream _out;

        StreamCopier(InputStream in, OutputStream out)
        {
            _in = in;
            _out = out;
        }

        /**
         * Stops when read returns end of stream; an I/O error simply ends the copy. Neither stream
         * is closed here, which lets unzipFile copy one entry and keep reading the same zip
         * stream.
         */
        public void run()
        {
            byte[] buffer = new byte[4096];
            try
            {
                int n;
                while ((n = _in.read(buffer)) > 0)
                {
                    _out.write(buffer, 0, n);
                }
            }
            catch (IOException e)
            {
                // the process closed its stream
            }
        }
    }

    public boolean isAlive()
    {
        // Always true; getting any answer at all tells the caller the server responds.
        return true;
    }

    public boolean copyFile(Identifier source, Identifier destination)
    {
        try
        {
            File dest = new File(destination.getPath());
            // Folders missing from the destination's path are made, and an existing destination
            // file is replaced.
            File parent = dest.getAbsoluteFile().getParentFile();
            if (parent != null)
            {
                parent.mkdirs();
            }
            Files.copy(new File(source.getPath()).toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // Only a destination that is already registered in _files has callbacks to tell.
            notifyFile(dest.getPath(), RmiFile.MODIFIED_MSG);
            return true;
        }
        catch (IOException e)
        {
            setError("can't copy " + source.getPath() + " to " + destination.getPath() + ": " + e);
            return false;
        }
    }

    private void notifyFile(String path, String message)
    {
        // Only looks up the table and never creates an entry, so a path nobody has opened or
        // locked gets no notification.
        RmiFileImpl file = (RmiFileImpl)_files.get(key(path));
        if (file != null)
        {
            file.notify(message);
        }
    }

    public boolean lockFile(Identifier fileID, FileLock desiredLock)
    {
        // getRmiFile registers the file if needed, so locking a file nobody has opened still makes
        // an entry. addLock returns true without adding anything when the user already holds a
        // lock as strong as the one asked for.
        return fileID != null && desiredLock != null && getRmiFile(fileID.getPath()).addLock(desiredLock);
    }

    public boolean unlockFile(Identifier fileID, FileLock desiredLock)
    {
        // Looks up without creating, so unlocking a file that has no entry returns false.
        RmiFileImpl file = fileID == null ? null : (RmiFileImpl)_files.get(key(fileID.getPath()));
        return file != null && file.unlock(desiredLock);
    }

    public int getLocked(String user, Identifier fileID)
    {
        // A file with no entry counts as unlocked, giving 0.
        RmiFileImpl file = (RmiFileImpl)_files.get(key(fileID.getPath()));
        return file == null ? 0 : file.getLocked(user);
    }

    /** The server files open. */
    public Vector getRemoteObjects()
    {
        // A copy, so callers can walk it while files are added or dropped.
        return new Vector(_files.values());
    }

    /** Drops every lock the user (the lock token) holds. */
    public void unlockAll(String lockToken)
    {
        // Copies the values first so the loop is not disturbed by files being added or dropped
        // meanwhile. unlock matches on type and user only, so a fresh lock carrying just those two
        // fields releases what the user holds.
        Object[] files = _files.values().toArray();
        for (int i = 0; i < files.length; i++)
        {
            RmiFileImpl file = (RmiFileImpl)files[i];
            file.unlock(userLock(lockToken, FileLock.READ_LOCK));
            file.unlock(userLock(lockToken, FileLock.WRITE_LOCK));
        }
    }

    private static FileLock userLock(String user, int type)
    {
        // Only the type and the user are set, the two fields that unlock compares.
        FileLock lock = new FileLock(type);
        lock.setUser(user);
        return lock;
    }

    public Vector getLockers(Identifier fileID)
    {
        RmiFileImpl file = (RmiFileImpl)_files.get(key(fileID.getPath()));
        return file == null ? new Vector() : file.getLockers();
    }

    public String getLockedBy(Identifier fileID)
    {
        RmiFileImpl file = (RmiFileImpl)_files.get(key(fileID.getPath()));
        return file == null ? null : file.getLockedBy();
    }

    public String getEditLockedBy(Identifier fileID)
    {
        RmiFileImpl file = (RmiFileImpl)_files.get(key(fileID.getPath()));
        return file == null ? null : file.getEditLockedBy();
    }

    /** Deletes the file unless another user holds its write lock; its callbacks are told. */
    public boolean deleteFile(String filePath)
    {
        RmiFileImpl file = (RmiFileImpl)_files.get(key(filePath));
        // Any write lock blocks the delete, the caller's own included, since no user is passed in
        // to tell them apart.
        if (file != null && file.getEditLockedBy() != null)
        {
            setError(filePath + " is locked by " + file.getEditLockedBy());
            return false;
        }
        boolean deleted = new File(filePath).delete();
        if (deleted && file != null)
        {
            // Callbacks are told before the entry is dropped, while the server file is still in
            // the table and exported.
            file.notify(RmiFile.DELETED_MSG);
            drop(filePath);
        }
        return deleted;
    }

    private void drop(String path)
    {
        // The server file leaves the table first; unexporting with force true takes it out of RMI
        // even if calls to it are still running.
        RmiFileImpl file = (RmiFileImpl)_files.remove(key(path));
        if (file != null && file.isExported())
        {
            try
            {
                unexportObject(file, true);
            }
            catch (java.rmi.NoSuchObjectException e)
            {
                // not exported any more
            }
        }
    }

    /** The user closes the file; it is let go when nobody has it open or locked. */
    public boolean removeFile(String user, Identifier fileID)
    {
        RmiFileImpl file = (RmiFileImpl)_files.get(key(fileID.getPath()));
        if (file == null)
        {
            return false;
        }
        // The result tells only whether this user had a reference. The entry is kept while another
        // reference or any lock remains; for example, a user who opened twice and closes once
        // still holds it open.
        boolean removed = file.removeRefCount(user);
        if (file.refCount() == 0 && !file.isLocked())
        {
            drop(fileID.getPath());
        }
        return removed;
    }

    public boolean fileExists(String filePath)
    {
        return new File(filePath).exists();
    }

    @Deprecated
    public boolean fileExists(Identifier fileID)
    {
        return fileID != null && fileExists(fileID.getPath());
    }

    /** The server files open, each in a wrapper. */
    public Vector getFileWrappers()
    {
        return new Vector(getFileWrappersTable().values());
    }

    /** The server files open, each in a wrapper, by path. */
    public Hashtable getFileWrappersTable()
    {
        Hashtable table = new Hashtable();
        // Holding the table's lock while walking its keys keeps them from changing mid-walk; each
        // wrapper records whether its server file is exported.
        synchronized (_files)
        {
            for (Enumeration e = _files.keys(); e.hasMoreElements();)
            {
                String path = (String)e.nextElement();
                RmiFileImpl file = (RmiFileImpl)_files.get(path);
                RemoteWrapper wrapper = new RemoteWrapper(file);
                wrapper.setExported(file.isExported());
                table.put(path, wrapper);
            }
        }
        return table;
    }

    public boolean copyDirectory(Identifier sourceDir, Identifier destDir)
    {
        return copyDirectory(sourceDir, destDir, false);
    }

    /** Copies the folder's files; asNew leaves out the files that would overwrite others. */
    public boolean copyDirectory(Identifier sourceDir, Identifier destDir, boolean asNew)
    {
        // Copying zero files still counts as success, since only -1 means an error.
        return copy(new File(sourceDir.getPath()), new File(destDir.getPath()), null, asNew) >= 0;
    }

    /** Copies the folder's files that match a filter; the number copied, -1 on an error. */
    public int copyDirectory(Identifier sourceDir, Identifier destDir, String[] filters)
    {
        // A null filter array becomes a null list, which matches every file.
        Vector v = filters == null ? null : new Vector(Arrays.asList(filters));
        return copy(new File(sourceDir.getPath()), new File(destDir.getPath()), v, false);
    }

    private int copy(File src, File dest, Vector filters, boolean asNew)
    {
        // A source that can't be listed (missing or not a folder) gives -1.
        File[] files = src.listFiles();
        if (files == null)
        {
            return -1;
        }
        // The destination folder is made before any file is checked, so folders with no matching
        // files are still created, empty.
        dest.mkdirs();
        int count = 0;
        for (int i = 0; i < files.length; i++)
        {
            File target = new File(dest, files[i].getName());
            if (files[i].isDirectory())
            {
                // Subfolders are counted into the total, and an error in one stops the whole copy;
                // files already copied stay in place.
                int n = copy(files[i], target, filters, asNew);
                if (n < 0)
                {
                    return -1;
                }
                count += n;
            }
            else if (matches(files[i].getName(), filters) && !(asNew && target.exists()))
            {
                try
                {
                    Files.copy(files[i].toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    count++;
                }
                catch (IOException e)
                {
                    setError("can't copy " + files[i] + ": " + e);
                    return -1;
                }
            }
        }
        return count;
    }

    /** Renames the file unless it is locked by someone else; the new file's Identifier, or null. */
    public Identifier renameFile(String user, Identifier source, Identifier dest)
    {
        RmiFileImpl file = (RmiFileImpl)_files.get(key(source.getPath()));
        // A file locked only by the renaming user may still be renamed; a lock held by anyone else
        // refuses it.
        String locker = file == null ? null : file.getLockedBy();
        if (locker != null && !locker.equals(user))
        {
            setError(source.getPath() + " is locked by " + locker);
            return null;
        }
        File to = new File(dest.getPath());
        if (!new File(source.getPath()).renameTo(to))
        {
            return null;
        }
        if (file != null)
        {
            // The old path no longer exists, so its callbacks are told of a deletion and its entry
            // is dropped. The new path is not registered until someone opens it.
            file.notify(RmiFile.DELETED_MSG);
            drop(source.getPath());
        }
        Identifier id = new Identifier();
        id.initToFile(to);
        return id;
    }

    public boolean removeReference(Identifier user, String file)
    {
        // The user Identifier's name is the key the reference was added under.
        return user != null && removeFile(user.getName(), new Identifier(file));
    }

    /** The paths of the open files with a lock of that kind. */
    public List getLockedFiles(int type)
    {
        List paths = new ArrayList();
        Object[] files = _files.values().toArray();
        for (int i = 0; i < files.length; i++)
        {
            RmiFileImpl file = (RmiFileImpl)files[i];
            // WRITE_LOCK selects only files with a write lock; any other type value selects files
            // with any lock.
            String locker = type == FileLock.WRITE_LOCK ? file.getEditLockedBy() : file.getLockedBy();
            if (locker != null)
            {
                paths.add(file.getPath());
            }
        }
        return paths;
    }

    /** The names in the folder, folders ending with the separator. */
    public String[] directoryListing(String parent)
    {
        File[] files = new File(parent).listFiles();
        if (files == null)
        {
            return new String[0];
        }
        Arrays.sort(files);
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++)
        {
            // Folders end with the separator, so a client can tell them from files without asking
            // again.
            names[i] = files[i].getName() + (files[i].isDirectory() ? File.separator : "");
        }
        return names;
    }

    public boolean filesEqual(String src, String dest)
    {
        try
        {
            // Both files are read whole into memory; if either can't be read the answer is false.
            return Arrays.equals(Files.readAllBytes(new File(src).toPath()), Files.readAllBytes(new File(dest).toPath()));
        }
        catch (IOException e)
        {
            return false;
        }
    }

    public boolean deleteDirectory(String dir)
    {
        // A path that is a file has no listing and is deleted directly.
        File d = new File(dir);
        File[] files = d.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
        {
            // Children go first because a folder can only be deleted once it is empty. The result
            // depends only on the final delete, so any child left behind makes it false.
            if (files[i].isDirectory())
                deleteDirectory(files[i].getPath());
            else
                files[i].delete();
        }
        return d.delete();
    }

    /** Unpacks the zip file into the folder; the Identifiers of the files written. */
    public List<Identifier> unzipFile(String zipFile, String outputDir)
    {
        List<Identifier> ids = new ArrayList<Identifier>();
        File out = new File(outputDir);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile)))
        {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null)
            {
                File target = new File(out, entry.getName());
                // Canonical paths resolve ".." and links, so an entry whose target would fall
                // outside the output folder, such as "../x", is skipped.
                if (!target.getCanonicalFile().toPath().startsWith(out.getCanonicalFile().toPath()))
                {
                    continue;
                }
                if (entry.isDirectory())
                {
                    // Folder entries are made but not added to the result list.
                    target.mkdirs();
                    continue;
                }
                // The target's parent is never null here, since the target lies inside the output
                // folder.
                target.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(target))
                {
                    new StreamCopier(in, os).run();
                }
                Identifier id = new Identifier();
                id.initToFile(target);
                ids.add(id);
            }
        }
        catch (IOException e)
        {
            // On an error the files already written stay, and their Identifiers are still
            // returned.
            setError("can't unzip " + zipFile + ": " + e);
        }
        return ids;
    }

    /**
     * Zips files into the file dir + ".zip", with entry names relative to dirBase: the files
     * named by fileRelPaths when paramFileOnly, else every file under dir. deleteSource deletes
     * the files zipped.
     */
    public Identifier zipFiles(String dir, boolean deleteSource, String dirBase, List<String> fileRelPaths,
            boolean paramFileOnly)
    {
        // Without dirBase, dir itself is the base. Relativizing the same path gives an empty
        // prefix, so entry names are then just the paths under dir.
        File base = new File(dirBase == null ? dir : dirBase);
        List names = new ArrayList();
        if (paramFileOnly && fileRelPaths != null)
        {
            names.addAll(fileRelPaths);
        }
        else
        {
            String[] all = getAllFileNames(null, dir);
            // For example, dirBase "/w" and dir "/w/run1" give the prefix "run1", so file
            // out/a.txt becomes entry "run1/out/a.txt", which is read from the base.
            String prefix = base.toPath().relativize(new File(dir).toPath()).toString();
            for (int i = 0; i < all.length; i++)
            {
                names.add(prefix.length() == 0 ? all[i] : prefix + File.separator + all[i]);
            }
        }
        // The zip is written beside the folder, named after it with ".zip" added.
        File zip = new File(new File(dir).getAbsolutePath() + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
        {
            for (int i = 0; i < names.size(); i++)
            {
                String rel = (String)names.get(i);
                // Zip entry names use '/' whatever this platform's separator is.
                out.putNextEntry(new ZipEntry(rel.replace(File.separatorChar, '/')));
                Files.copy(new File(base, rel).toPath(), out);
                out.closeEntry();
            }
        }
        catch (IOException e)
        {
            setError("can't zip " + dir + ": " + e);
            return null;
        }
        // Sources are deleted only after the zip has been written without error, and only the
        // files are deleted, not their folders.
        if (deleteSource)
        {
            for (int i = 0; i < names.size(); i++)
            {
                new File(base, (String)names.get(i)).delete();
            }
        }
        Identifier id = new Identifier();
        id.initToFile(zip);
        return id;
    }

    public boolean isDirectory(String theFile)
    {
        return new File(theFile).isDirectory();
    }
}
