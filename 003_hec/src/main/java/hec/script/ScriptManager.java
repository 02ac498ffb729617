/*
 * Declares what a script store provides, keyed by ScriptIdentifier: fetching, saving, deleting and
 * reloading scripts, locking script files, checking that names are unique, and finding script
 * identifiers by object name or mode. It also exposes a cache table and lets config-change
 * listeners register and unregister. The string constants name the tree-path keys for a script's
 * name, description, display flags and icon.
 */
package hec.script;

import hec.event.ConfigChangeListener;
import hec.io.Identifier;

import java.util.Hashtable;
import java.util.Vector;

public interface ScriptManager
{
    // some treePath identifiers
    public static final String NAME = "name";
    public static final String DESCRIPTION = "description";
    public static final String DISPLAY_IN_MENU = "displayinmenu";
    public static final String DISPLAY_TO_USER = "displaytouser";
    public static final String DISPLAY_IN_SELECTOR = "displayinselector";
    public static final String ICON_NAME = "iconname";
    
    
    public void close();

    public boolean deleteScript(ScriptIdentifier identifier); 

    
    public boolean downLoadModule(String modulePath);
    
    /**
     * The deleteScript overloads differ only in the extra boolean flags they take.
     */
    public boolean deleteScript(ScriptIdentifier identifier, boolean permanent);

    public boolean deleteScript(ScriptIdentifier identifier, boolean permanent, boolean unlinkOk);

    public boolean lockScriptFile(boolean lock, String fileName); 

    public boolean isUniqueScriptName(String name);

    public boolean saveScript(ScriptIdentifier identifier, Script s);

    public String getPathFromTreePath(String newModulePath);

    public Vector getScriptIdsForObject(String objectName);

    public Vector getScriptIdsForMode(String objectName);

    public String checkLockedBy(String path);

    public Script getScript(ScriptIdentifier identifier);
    
    public Hashtable getCache();

    public boolean isUniqueScriptName(String name, Hashtable ht);

    public Identifier getIdFromScriptId(ScriptIdentifier identifier);

    public void reloadScript(ScriptIdentifier desiredIdentifier);

	public void scriptAdded(ScriptIdentifier desiredIdentifier);

    /**
     * A listener added here is taken off again by passing the same instance to
     * removeConfigChangeListener.
     */
    public void addConfigChangeListener(ConfigChangeListener configChangeListener);
	
    public void removeConfigChangeListener(ConfigChangeListener configChangeListener);
    
}
