/*
 * Holds watershed default settings as a map keyed by class name, whose values may be nested maps,
 * and saves or loads it with the Hec ASCII serializer. getDefaults keeps one shared instance per
 * workspace path. It opens the first defaults manager found in the workspace, or creates and saves
 * a new one. init seeds the map from the config mode defaults and the client application's map.
 * readFile loads the file and then adds back entries the file lacks. getDefaultValue searches
 * nested maps depth first.
 */
package hec.watershed.model;

import hec.appInterface.AppDaddy;
import hec.client.ClientApp;
import hec.io.HecAsciiDeserializer;
import hec.io.HecAsciiSerializer;
import hec.io.Identifier;
import hec.lang.ClientAppCheck;
import hec.model.Manager;
import hec.msgsystem.Msg;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class WatershedDefaults extends Manager {
    /**
     * Shared cached instance, discarded whenever the workspace path differs from m_workspacePath.
     */
    static WatershedDefaults DEFAULTS = null;
    private Map m_defaults;
    /**
     * Workspace path that DEFAULTS was loaded for; null forces a reload on the next call.
     */
    private static String m_workspacePath = null;

    public WatershedDefaults() {
        init();
    }

    public static WatershedDefaults getDefaults() {
        // With no client app or no workspace the call returns null and forgets the path, so a
        // later call starts fresh.
        if (!ClientAppCheck.haveClientApp()) {
            m_workspacePath = null;
            return null;
        }

        if (AppDaddy.getWorkspace() == null) {
            m_workspacePath = null;
            return null;
        }

        if ((m_workspacePath == null) || !AppDaddy.getWorkspace().getWorkspacePath().equals(m_workspacePath)) {
            DEFAULTS = null;
        }

        if (DEFAULTS != null) {
            return DEFAULTS;
        }

        m_workspacePath = AppDaddy.getWorkspace().getWorkspacePath();

        // get the defaults managers from the workspace
        Vector managerIDList = ClientApp.app().Workspace().getManagerIDList("main", "hec.watershed.model.WatershedDefaults");

        // if there is no defaults file in the workspace, create one
        if ((managerIDList == null) || (managerIDList.size() == 0)) {
            // choose a new file and get its identifier
            Identifier managerIdentifier = ClientApp.app().Workspace().getManagerIdentifier("study", "hec.watershed.model.WatershedDefaults", "WatershedDefaults", "def");

            // A new identifier under "study" with extension "def" is chosen when the workspace has
            // no defaults manager yet.
            managerIdentifier.setDescription("Watershed Defaults");

            // create new defaults manager
            DEFAULTS = (WatershedDefaults) ClientApp.app().Workspace().newManager("main", "hec.watershed.model.WatershedDefaults");

            //save the file
            boolean saved = ClientApp.app().Workspace().saveManagerAs("main", DEFAULTS, managerIdentifier);

            // On a failed save the user sees an error and null is returned; since DEFAULTS is
            // null, the next call tries to create the file again.
            if (saved == false) {
                ClientApp.app().errMsgBox(new Msg("Unable to create Watershed Defaults", 1));
                DEFAULTS = null;
            }
        } else {
            // use the first one
            DEFAULTS = (WatershedDefaults) ClientApp.app().Workspace().openManager("main", (Identifier) managerIDList.elementAt(0));
        }

        return DEFAULTS;
    }

    public synchronized void init() {
        m_defaults = new Hashtable();
        // The config mode entry goes in first, so a client map entry under the same key replaces
        // it.
        m_defaults.put("hec.watershed.client.WatershedConfigMode", (new WatershedConfigModeDefaults()).getDefaults());

        if (!ClientAppCheck.haveClientApp()) {
            return;
        }
        
        Map caDefaults = ClientApp.app().getWatershedDefaultsMap();
        if (caDefaults == null) {
            return;
        }
       
        m_defaults.putAll(caDefaults);
    }

    public synchronized boolean writeFile(Identifier identifier) {
        BufferedWriter writeBuffer = null;
        try {
            // Reloading is turned off during the write and turned back on in finally, even if
            // serialization throws.
            setReloadOk(false);

            writeBuffer = identifier.getFile().getBufferedWriter();
            HecAsciiSerializer serial = new HecAsciiSerializer(writeBuffer);

            boolean saved = serial.serializeObject(this);

            writeBuffer.flush();
            writeBuffer.close();

            // Any exception skips this return and leads to false; the finally block closes the
            // writer again.
            return (saved);
        } catch (Exception e) {
        } finally {
            setReloadOk(true);
            if (writeBuffer != null) {
                try {
                    writeBuffer.close();
                } catch (IOException e) {
                }
            }
        }

        return (false);
    }

    public synchronized boolean readFile(Identifier identifier) {
        // The in-memory map is set aside and the field cleared, so deserialization fills a fresh
        // map. After a successful load, entries missing from the file are restored from the old
        // map. On failure the old map is put back unmerged.
        Map m_temp = m_defaults;
        m_defaults = null;

        super.readFile(identifier);

        BufferedReader readBuffer = identifier.getFile().getBufferedReader();
        boolean loaded;
        try {
            HecAsciiDeserializer serial = new HecAsciiDeserializer(readBuffer);

            loaded = serial.deserializeObject(this);
        } finally {
            if (readBuffer != null) {
                try {
                    readBuffer.close();
                } catch (IOException e) {
                }
            }
        }

        // add defaults from CA
        if (!loaded) {
            // On a failed load the previous map is restored unchanged.
            m_defaults = m_temp;
            return false;
        }
        // The previous in-memory entries fill in any keys the loaded file did not contain.
        mergeDefaults(m_defaults, m_temp);

        return true;
    }

    /**
     * Adds each caDefs key missing from defs and recurses where defs holds a map under that key;
     * values already in defs win. Example: defs {A:{x:1}} and caDefs {A:{x:2,y:3}, B:5} become
     * {A:{x:1,y:3}, B:5}.
     */
    private void mergeDefaults(Map defs, Map caDefs) {
        if (defs.equals(caDefs)) {
            return;
        }

        defs.keySet().iterator();

        for (Object key : caDefs.keySet()) {
            Object object = defs.get(key);

            if (object == null) {
                defs.put(key, caDefs.get(key));
            } else {
                if (object instanceof Map) {
                    mergeDefaults((Map) defs.get(key), (Map) caDefs.get(key));
                }
            }
        }
    }

    public synchronized Object getDefaultValue(String fullPath) {
        return findDefault(fullPath, m_defaults);
    }

    /**
     * Checks the key at this level first, then searches each child map depth first and returns the
     * first hit, or null. Example: {P:{k:3}} with key "k" gives 3. If several child maps hold the
     * key, the map's iteration order decides which value is returned.
     */
    private Object findDefault(String key, Map defs) {
        Object value = defs.get(key);

        if (value != null) {
            return value;
        }

        value = null;

        for (String object : (Set<String>) defs.keySet()) {
            Object child = defs.get(object);

            if (child instanceof Map) {
                value = findDefault(key, (Map) child);

                if (value != null) {
                    return value;
                }
            }
        }

        return value;
    }

    public synchronized Map getDefaults(String pcsClassName) {
        // Returns the stored map itself, or null if no entry exists for that class name.
        return (Map) m_defaults.get(pcsClassName);
    }

    public synchronized void setDefaults(String pcsClassName, Map map) {
        m_defaults.put(pcsClassName, map);
    }

    public synchronized Object getFieldObject(Field fld) {
        try {
            // Reads the field reflectively on this instance; an inaccessible field is left to the
            // superclass.
            return fld.get(this);
        } catch (IllegalAccessException iae) {
            return super.getFieldObject(fld);
        }
    }

    public synchronized boolean setFieldObject(Field fld, Object value) {
        try {
            fld.set(this, value);

            return true;
        } catch (IllegalAccessException iae) {
            // An inaccessible field or a value of the wrong type is handed to the superclass
            // instead.
            return super.setFieldObject(fld, value);
        } catch (IllegalArgumentException iae) {
            return super.setFieldObject(fld, value);
        }
    }

    /**
     * Saves a defaults manager for testing. If a manager of the DefaultStateManager type is
     * listed, the first one is opened as a WatershedDefaults and saved again. Otherwise a new
     * manager is created under a "StateManager"/"dat" identifier and saved.
     */
    public static void runTest() {
        // look up an existing state manager in the workspace
        Vector managerIDList = ClientApp.app().Workspace().getManagerIDList("hec.watershed.model.DefaultStateManager");
        WatershedDefaults theShapeManager = null;

        // do we have a manager already? Then we are going to overwrite it.
        if ((managerIDList != null) && (managerIDList.size() != 0)) {
            // use the first one
            theShapeManager = (WatershedDefaults) ClientApp.app().Workspace().openManager("main", (Identifier) managerIDList.elementAt(0));
            theShapeManager.saveManager();

            return;
        }

        // get an identifier for the new file
        Identifier managerIdentifier = ClientApp.app().Workspace().getManagerIdentifier("study", "hec.watershed.model.WatershedDefaults", "StateManager", "dat");

        managerIdentifier.getPath();

        // make and register a new defaults manager
        theShapeManager = (WatershedDefaults) ClientApp.app().Workspace().newManager("main", "hec.watershed.model.WatershedDefaults");

        if (theShapeManager == null) {
            return;
        }

        // The new manager takes the chosen identifier's values and a name before it is saved.
        theShapeManager.getIdentifier().copy(managerIdentifier);
        theShapeManager.setName("WatershedDefaults");
        theShapeManager.saveManager();
    }
}
