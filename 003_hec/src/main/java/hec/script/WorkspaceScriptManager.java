/*
 * Maps script tree paths to folders on disk, lists and reads the ".py" files found there, and
 * writes the files back with their key=value header lines ahead of the text. Each identifier that
 * is read or saved is stored in _cache by its file path. isUniqueScriptName searches that cache,
 * so a name counts as taken only once its script has been listed, reloaded or saved. Locking and
 * lock checks go through the workspace; with no workspace, locking reports success and no file is
 * reported as locked.
 */
package hec.script;

import hec.client.ClientWorkspace;
import hec.event.ConfigChangeListener;
import hec.io.FileLock;
import hec.io.Identifier;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * The scripts of a workspace and of all watersheds, kept as Jython files in "scripts" folders:
 * the workspace's for tree paths under "Current Watershed" (whose second part, the watershed,
 * names no folder), the program's start folder's for those under "All Watersheds"; below that,
 * a folder for each further part of the tree path ("Modules", then the module).
 * A script file starts with comment lines that hold its identifier ("# name=...",
 * "# description=...", and the display flags), then its text.
 */
public class WorkspaceScriptManager implements ScriptManager
{
    public static final String CURRENT_WATERSHED = "Current Watershed";
    public static final String ALL_WATERSHEDS = "All Watersheds";
    public static final String MODULES = "Modules";
    /**
     * A header line reads "# key=value": the key is trimmed, and the value is everything after the
     * first "=", taken as it stands.
     */
    private static final String HEADER = "# ";

    private final ClientWorkspace _workspace;
    private final String _appStartDir;
    /** the identifiers read, by file path */
    private final Hashtable _cache = new Hashtable();
    private final List _listeners = new ArrayList();

    public WorkspaceScriptManager(ClientWorkspace workspace, String appStartDir)
    {
        _workspace = workspace;
        _appStartDir = appStartDir;
    }

    public void close()
    {
        // Once the cache is cleared, every name counts as unique again until scripts are listed
        // anew.
        _cache.clear();
        _listeners.clear();
    }

    /** the folder of a tree path ("Current Watershed/title/Modules/mode"), ending in "/" */
    public String getPathFromTreePath(String treePath)
    {
        // For example, "All Watersheds/Modules/Flow" gives appStartDir/scripts/Modules/Flow/,
        // while "Current Watershed/Basin/Modules/Flow" skips its first two parts and gives
        // workspacePath/scripts/Modules/Flow/; a path with any other first part keeps all of its
        // parts under the workspace's folder.
        String[] parts = treePath == null ? new String[0] : treePath.split("/");
        String base;
        int first;
        if (parts.length > 0 && ALL_WATERSHEDS.equals(parts[0]))
        {
            base = _appStartDir;
            first = 1;
        }
        else
        {
            // Without a workspace, the current watershed's scripts fall back to the start folder,
            // the same place that holds all watersheds' scripts.
            base = _workspace != null ? _workspace.getWorkspacePath() : _appStartDir;
            first = parts.length > 0 && CURRENT_WATERSHED.equals(parts[0]) ? 2 : 0;
        }
        // Backslashes become slashes so the result joins with the "/" parts below on any platform.
        StringBuffer path = new StringBuffer(new File(base, "scripts").getPath().replace('\\', '/'));
        path.append('/');
        for (int i = first; i < parts.length; i++)
        {
            // Empty parts from doubled slashes are skipped, so "Current Watershed/Basin//Modules/"
            // still gives .../scripts/Modules/.
            if (parts[i].length() == 0)
                continue;
            path.append(parts[i]).append('/');
        }
        return path.toString();
    }

    /** the scripts of a mode, of this workspace and of all watersheds */
    public Vector getScriptIdsForMode(String modeName)
    {
        Vector ids = new Vector();
        // With no workspace the title is empty, giving "Current Watershed//Modules/mode"; that
        // maps to the same folder, since the title part is never used.
        String title = _workspace != null ? _workspace.getTitleName() : "";
        addScripts(ids, CURRENT_WATERSHED + "/" + title + "/" + MODULES + "/" + modeName);
        // The workspace's scripts come first in the vector, then those of all watersheds; a script
        // found in both places appears twice.
        addScripts(ids, ALL_WATERSHEDS + "/" + MODULES + "/" + modeName);
        return ids;
    }

    /** the scripts of any folder named after the object (a mode, or an object of a mode) */
    public Vector getScriptIdsForObject(String objectName)
    {
        Vector ids = new Vector();
        String title = _workspace != null ? _workspace.getTitleName() : "";
        String[] roots = {CURRENT_WATERSHED + "/" + title + "/" + MODULES, ALL_WATERSHEDS + "/" + MODULES};
        for (int r = 0; r < roots.length; r++)
        {
            // listFiles gives null for a missing folder, and the loop test treats that as an empty
            // one.
            File[] modes = new File(getPathFromTreePath(roots[r])).listFiles();
            for (int i = 0; modes != null && i < modes.length; i++)
            {
                if (!modes[i].isDirectory())
                    continue;
                // A mode folder named after the object adds its own scripts; otherwise a subfolder
                // of that name inside any mode adds its scripts, so one object can gather scripts
                // from several modes.
                if (modes[i].getName().equals(objectName))
                    addScripts(ids, roots[r] + "/" + objectName);
                else if (new File(modes[i], objectName).isDirectory())
                    addScripts(ids, roots[r] + "/" + modes[i].getName() + "/" + objectName);
            }
        }
        return ids;
    }

    private void addScripts(Vector ids, String treePath)
    {
        File[] files = new File(getPathFromTreePath(treePath)).listFiles();
        for (int i = 0; files != null && i < files.length; i++)
        {
            // Only plain files ending in ".py" count, so the object subfolders inside a mode
            // folder are not read here.
            if (files[i].isFile() && files[i].getName().endsWith(".py"))
            {
                ScriptIdentifier id = readIdentifier(files[i], treePath);
                if (id != null)
                    ids.add(id);
            }
        }
    }

    /** the identifier in a script file's header; the file name stands in for a missing name */
    private ScriptIdentifier readIdentifier(File file, String treePath)
    {
        ScriptIdentifier id = new ScriptIdentifier();
        // The name defaults to the file name without its three-character ".py" ending, so
        // "flow.py" gives "flow".
        String name = file.getName().substring(0, file.getName().length() - 3);
        id.setName(name);
        id.setUserDisplayedName(name);
        id.setFileName(file.getPath());
        id.setModulePath(treePath);
        try (BufferedReader r = new BufferedReader(new FileReader(file)))
        {
            // Header reading stops at the first line that does not start with "# ", or at one
            // without "=", so a plain comment ends the header; unknown keys before that point are
            // skipped.
            for (String line = r.readLine(); line != null && line.startsWith(HEADER); line = r.readLine())
            {
                int eq = line.indexOf('=');
                if (eq < 0)
                    break;
                String key = line.substring(HEADER.length(), eq).trim();
                String value = line.substring(eq + 1);
                // Descriptions store line breaks as '|', the reverse of what saveScript writes;
                // each display flag is true only for the text "true", in any case.
                if (NAME.equals(key))
                {
                    id.setName(value);
                    id.setUserDisplayedName(value);
                }
                else if (DESCRIPTION.equals(key))
                    id.setDescription(value.replace('|', '\n'));
                else if (DISPLAY_IN_MENU.equals(key))
                    id.setDisplayedInMenu(Boolean.valueOf(value).booleanValue());
                else if (DISPLAY_TO_USER.equals(key))
                    id.setDisplayedToUser(Boolean.valueOf(value).booleanValue());
                else if (DISPLAY_IN_SELECTOR.equals(key))
                    id.setDisplayedInSelector(Boolean.valueOf(value).booleanValue());
                else if (ICON_NAME.equals(key))
                    id.setIconName(value);
            }
        }
        catch (IOException e)
        {
            System.out.println("WorkspaceScriptManager: can't read " + file + ": " + e);
            // A file that cannot be read is left out of the list and is not cached.
            return null;
        }
        // This replaces any earlier identifier cached for the same path, so a reload picks up the
        // file's current name.
        _cache.put(file.getPath(), id);
        return id;
    }

    private File getFile(ScriptIdentifier identifier)
    {
        String fileName = identifier.getFileName();
        if (fileName == null)
            return null;
        File f = new File(fileName);
        // A relative file name is resolved inside the folder of the identifier's module path; an
        // absolute one is used as it stands.
        if (!f.isAbsolute() && identifier.getModulePath() != null)
            f = new File(getPathFromTreePath(identifier.getModulePath()), fileName);
        return f;
    }

    /** the script's text, without its header */
    public Script getScript(ScriptIdentifier identifier)
    {
        File f = identifier == null ? null : getFile(identifier);
        if (f == null || !f.isFile())
            return null;
        StringBuffer text = new StringBuffer();
        try (BufferedReader r = new BufferedReader(new FileReader(f)))
        {
            boolean header = true;
            for (String line = r.readLine(); line != null; line = r.readLine())
            {
                // Only leading lines with a known header key are dropped; the first other line,
                // even a "# " comment, starts the text, and every line after it is kept.
                if (header && line.startsWith(HEADER) && isHeaderLine(line))
                    continue;
                header = false;
                // Each kept line ends with '\n', whatever line endings the file used.
                text.append(line).append('\n');
            }
        }
        catch (IOException e)
        {
            System.out.println("WorkspaceScriptManager: can't read " + f + ": " + e);
            return null;
        }
        JPythonScript script = new JPythonScript();
        script.setScript(text.toString());
        return script;
    }

    /** whether a line holds one of the identifier's header keys */
    private static boolean isHeaderLine(String line)
    {
        int eq = line.indexOf('=');
        // A line with no "=" gives -1, and an "=" inside the "# " prefix leaves no room for a key;
        // neither counts as a header line.
        if (eq < HEADER.length())
            return false;
        String key = line.substring(HEADER.length(), eq).trim();
        return NAME.equals(key) || DESCRIPTION.equals(key) || DISPLAY_IN_MENU.equals(key)
            || DISPLAY_TO_USER.equals(key) || DISPLAY_IN_SELECTOR.equals(key) || ICON_NAME.equals(key);
    }

    /** writes the identifier's header and the script's text to its file */
    public boolean saveScript(ScriptIdentifier identifier, Script s)
    {
        File f = identifier == null ? null : getFile(identifier);
        if (f == null)
            return false;
        // Making the parent folders lets a script be saved into a module folder that is not yet on
        // disk.
        File parent = f.getAbsoluteFile().getParentFile();
        if (parent != null)
            parent.mkdirs();
        // FileWriter replaces the file's whole contents.
        try (PrintWriter w = new PrintWriter(new FileWriter(f)))
        {
            // Name, description and the three display flags are always written, in this order,
            // followed by the icon name when one is set; getScript later strips these lines by
            // their keys.
            w.println(HEADER + NAME + "=" + identifier.getName());
            String desc = identifier.getDescription();
            w.println(HEADER + DESCRIPTION + "=" + (desc == null ? "" : desc.replace('\n', '|')));
            w.println(HEADER + DISPLAY_IN_MENU + "=" + identifier.isDisplayedInMenu());
            w.println(HEADER + DISPLAY_TO_USER + "=" + identifier.isDisplayedToUser());
            w.println(HEADER + DISPLAY_IN_SELECTOR + "=" + identifier.isDisplayedInSelector());
            if (identifier.getIconName() != null)
                w.println(HEADER + ICON_NAME + "=" + identifier.getIconName());
            if (s != null && s.getScript() != null)
                w.print(s.getScript());
        }
        catch (IOException e)
        {
            System.out.println("WorkspaceScriptManager: can't write " + f + ": " + e);
            return false;
        }
        // The cache keeps the caller's identifier object itself, so later changes to it are seen
        // by isUniqueScriptName.
        _cache.put(f.getPath(), identifier);
        return true;
    }

    public boolean deleteScript(ScriptIdentifier identifier)
    {
        return deleteScript(identifier, true, true);
    }

    public boolean deleteScript(ScriptIdentifier identifier, boolean permanent)
    {
        return deleteScript(identifier, permanent, true);
    }

    /**
     * Forgets the script; when permanent, its file goes too. A file another user has locked
     * stays unless unlinkOk.
     */
    public boolean deleteScript(ScriptIdentifier identifier, boolean permanent, boolean unlinkOk)
    {
        File f = identifier == null ? null : getFile(identifier);
        if (f == null)
            return false;
        // The script leaves the cache before the lock check, so even a refused delete forgets it.
        _cache.remove(f.getPath());
        if (!permanent)
            return true;
        String lockedBy = checkLockedBy(f.getPath());
        String user = System.getProperty("user.name");
        // The delete is refused only when unlinkOk is false and the lock is held by someone other
        // than the login user; a null or empty holder never blocks it.
        if (!unlinkOk && lockedBy != null && lockedBy.length() > 0 && !lockedBy.equals(user))
            return false;
        // A file that is already gone counts as deleted.
        return !f.exists() || f.delete();
    }

    /** the module's folder exists here once it is made */
    public boolean downLoadModule(String modulePath)
    {
        File dir = new File(getPathFromTreePath(modulePath));
        return dir.isDirectory() || dir.mkdirs();
    }

    /** takes or gives up the write lock of a script file at the workspace's file manager */
    public boolean lockScriptFile(boolean lock, String fileName)
    {
        if (fileName == null)
            return false;
        // Without a workspace there is no file manager to ask, so both locking and unlocking
        // report success.
        if (_workspace == null)
            return true;
        FileLock fl = new FileLock(FileLock.WRITE_LOCK);
        Identifier id = new Identifier(fileName);
        return lock ? _workspace.lockFile(id, fl) : _workspace.unlockFile(id, fl);
    }

    /** who holds the write lock of a file, or null */
    public String checkLockedBy(String path)
    {
        if (_workspace == null || _workspace.getFileManager() == null || path == null)
            return null;
        try
        {
            return _workspace.getFileManager().getLockedBy(new Identifier(path));
        }
        catch (RemoteException e)
        {
            // A remote failure reports the file as locked by "Unknown", which blocks deleteScript
            // unless unlinkOk is set.
            return "Unknown";
        }
    }

    public boolean isUniqueScriptName(String name)
    {
        return isUniqueScriptName(name, _cache);
    }

    public boolean isUniqueScriptName(String name, Hashtable ht)
    {
        // A null name or a null table counts as unique.
        if (name == null || ht == null)
            return true;
        for (Enumeration e = ht.elements(); e.hasMoreElements();)
        {
            Object id = e.nextElement();
            // The comparison ignores case, so "Flow" and "flow" clash; values that are not
            // ScriptIdentifier are skipped.
            if (id instanceof ScriptIdentifier && name.equalsIgnoreCase(((ScriptIdentifier)id).getName()))
                return false;
        }
        return true;
    }

    public Hashtable getCache()
    {
        // Returns the live table, so any change a caller makes alters the cache.
        return _cache;
    }

    public Identifier getIdFromScriptId(ScriptIdentifier identifier)
    {
        File f = identifier == null ? null : getFile(identifier);
        if (f == null)
            return null;
        // The identifier is keyed by the resolved file path and carries the script's name and
        // description.
        Identifier id = new Identifier(f.getPath());
        id.setName(identifier.getName());
        id.setDescription(identifier.getDescription());
        return id;
    }

    /** reads the identifier from its file again, as another client changed it */
    public void reloadScript(ScriptIdentifier desiredIdentifier)
    {
        File f = desiredIdentifier == null ? null : getFile(desiredIdentifier);
        // A file no longer on disk leaves the cached identifier as it was.
        if (f != null && f.isFile())
            readIdentifier(f, desiredIdentifier.getModulePath());
    }

    public void scriptAdded(ScriptIdentifier desiredIdentifier)
    {
        // An added script is read like a reloaded one, which also puts it in the cache.
        reloadScript(desiredIdentifier);
    }

    public void addConfigChangeListener(ConfigChangeListener configChangeListener)
    {
        // A null listener, or one already present, is ignored.
        if (configChangeListener != null && !_listeners.contains(configChangeListener))
            _listeners.add(configChangeListener);
    }

    public void removeConfigChangeListener(ConfigChangeListener configChangeListener)
    {
        _listeners.remove(configChangeListener);
    }
}
