package hec.client;

import hec.csinterface.RmiFileManager;
import hec.io.HecFile;
import hec.io.Identifier;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * How a client keeps the watershed files it works on: the cache modes a server entry can
 * have, from local only to remote only; and the cache itself, a local folder that mirrors a
 * folder of the server, its files downloaded from and uploaded to the server's file manager.
 */
public class ClientCache
{
    private final RmiFileManager _fileManager;
    private final String _user;
    private final File _serverDirectory;
    private final File _localDirectory;

    /**
     * @param fileManager     the server's file manager
     * @param user            the user the files are opened for
     * @param serverDirectory the folder on the server
     * @param localDirectory  its copy on this client
     */
    public ClientCache(RmiFileManager fileManager, String user, String serverDirectory, String localDirectory)
    {
        _fileManager = fileManager;
        _user = user;
        _serverDirectory = new File(serverDirectory);
        _localDirectory = new File(localDirectory);
    }

    public File getLocalDirectory()
    {
        return _localDirectory;
    }

    /** Where a server file is kept in the cache. */
    public File getLocalFile(String serverPath)
    {
        String rel = _serverDirectory.toPath().relativize(new File(serverPath).toPath()).toString();
        return new File(_localDirectory, rel);
    }

    private static File child(File dir, String name)
    {
        return name == null || name.length() == 0 ? dir : new File(dir, name);
    }

    /**
     * Downloads the server files (and, when recursive, the folders) of the identifiers into the
     * cache folder name (relative to the cache; null for the cache itself).
     * @return the number of files downloaded
     */
    public int download(Identifier[] identifiers, String name, boolean recursive)
    {
        int count = 0;
        for (int i = 0; identifiers != null && i < identifiers.length; i++)
        {
            count += download(identifiers[i], child(_localDirectory, name), recursive);
        }
        return count;
    }

    private int download(Identifier id, File localDir, boolean recursive)
    {
        File local = new File(localDir, new File(id.getPath()).getName());
        try
        {
            if (id.isDirectory() || _fileManager.isDirectory(id.getPath()))
            {
                if (!recursive)
                {
                    return 0;
                }
                int count = 0;
                Vector files = _fileManager.getRemoteFileIDList(_user, id.getPath(), (String)null);
                for (int i = 0; i < files.size(); i++)
                {
                    count += download((Identifier)files.get(i), local, true);
                }
                return count;
            }
            Identifier opened = _fileManager.openFile(_user, id);
            HecFile file = opened == null ? null : opened.getFile();
            if (file == null)
            {
                return 0;
            }
            try
            {
                byte[] bytes = file.getByteArray(0L, (int)opened.length());
                local.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(local))
                {
                    out.write(bytes == null ? new byte[0] : bytes);
                }
                if (opened.lastModified() > 0L)
                {
                    local.setLastModified(opened.lastModified());
                }
                return 1;
            }
            finally
            {
                _fileManager.removeFile(_user, id);
            }
        }
        catch (IOException e)
        {
            System.out.println("ClientCache: can't download " + id.getPath() + ": " + e);
            return 0;
        }
    }

    /**
     * Downloads the files names[i] of the server folders paths[i] (relative to the server
     * folder) into the same folders of the cache.
     * @return the number of files downloaded
     */
    public int download(String[] names, String[] paths, boolean recursive)
    {
        int count = 0;
        for (int i = 0; names != null && i < names.length; i++)
        {
            String path = paths == null || paths[i] == null ? "" : paths[i];
            Identifier id = new Identifier(new File(child(_serverDirectory, path), names[i]).getPath());
            count += download(new Identifier[] {id}, path, recursive);
        }
        return count;
    }

    /** Downloads the whole server folder (its subfolders too when recursive) into the cache. */
    public int downloadAll(boolean recursive)
    {
        try
        {
            Vector files = _fileManager.getRemoteFileIDList(_user, _serverDirectory.getPath(), (String)null);
            return download((Identifier[])files.toArray(new Identifier[files.size()]), null, recursive);
        }
        catch (RemoteException e)
        {
            System.out.println("ClientCache: can't list " + _serverDirectory + ": " + e);
            return 0;
        }
    }

    /**
     * Uploads the local files into the server folder name (relative to the server folder);
     * an existing server file is replaced only when overwrite.
     * @return the number of files uploaded
     */
    public int upload(File[] files, String name, boolean overwrite)
    {
        int count = 0;
        File dir = child(_serverDirectory, name);
        for (int i = 0; files != null && i < files.length; i++)
        {
            Identifier id = new Identifier(new File(dir, files[i].getName()).getPath());
            try
            {
                if (!overwrite && _fileManager.fileExists(id.getPath()))
                {
                    continue;
                }
                Identifier opened = _fileManager.newFile(_user, id);
                HecFile file = opened == null ? null : opened.getFile();
                DataOutputStream stream = file == null ? null : file.getDataOutputStream();
                if (stream == null)
                {
                    continue;
                }
                try (DataOutputStream out = stream)
                {
                    out.write(Files.readAllBytes(files[i].toPath()));
                }
                finally
                {
                    _fileManager.removeFile(_user, id);
                }
                count++;
            }
            catch (IOException e)
            {
                System.out.println("ClientCache: can't upload " + files[i] + ": " + e);
            }
        }
        return count;
    }

    public static final int CACHED_NO_NETWORK = 0;
    public static final int CACHED_DBI_NETWORKED = 1;
    public static final int NORMAL_CACHED = 2;
    public static final int RELOAD_CACHE = 3;
    public static final int NO_CACHE = 4;

    /**
     * Item for cache mode combo boxes/lists/etc.
     * getName(): to show in combo
     * getTooltip() : to show for tooltip
     * getMode(): the cache mode flag
     */
    public enum CacheMode {
    	/**
    	 * Modes run from fully local (0) to fully remote (4); the mode numbers are the stored flags,
    	 * so they must not be renumbered.
    	 */
    	CACHED_NO_NETWORK(0, "Local only - no network",
    			"Uses only local watershed and data files on your PC only.  "
    					+ "No network access will be made."),
    	CACHED_DBI_NETWORKED(1, "Local with network",
    			"Uses local watershed and model files on your PC.  "
    					+ "Runs models on the PC, but retrieves data from the CWMS database."),
    	NORMAL_CACHED(2, "Normal",
    			"Uses local (cached) files when present, "
    					+ "retrieves other files from the server and saves to local cache."),
    	RELOAD_CACHE(3, "Reload Local",
    			"Always uses remote files from the server, but saves them to "
    					+ "local cache for next time."),
    	NO_CACHE(4, "Remote Only",
    			"No files are saved or cached on the local PC");
    	/** cache mode flag */
    	public final int mode;
    	/** used for gui display */
    	public final String name;
    	/** tool tip for gui display */
    	public final String tooltip;

    	/**
    	 * ctor
    	 * 
    	 * @param cacheMode
    	 *            local caching mode flag
    	 * @param name
    	 *            display name
    	 * @param tooltip
    	 *            tool tip text
    	 */
    	CacheMode(final int cacheMode, final String name, final String tooltip) {
    		this.mode = cacheMode;
    		this.name = name;
    		this.tooltip = tooltip;
    	}

    	/** @return cache mode */
    	public int getMode() {
    		return mode;
    	}

    	/** @return name */
    	public String getName() {
    		return name;
    	}

    	/** @return tooltip */
    	public String getTooltip() {
    		return tooltip;
    	}

    	/**
    	 * String for combo box display
    	 * 
    	 * @return name
    	 */
    	@Override
    	public String toString() {
    		// Combo boxes show the display name, not the constant name.
    		return getName();
    	}
    }
}
