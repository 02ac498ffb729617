/*
 * Keeps a most-recent-first list of Identifiers, capped at a fixed count. The menu shows only
 * those whose path, cut at "/rss" or "/resprm", equals the workspace path. Each item sends a
 * "reopen" action to the owning ClientMode and carries the identifier's path as its component
 * name. Loading is delegated to a ReopenMenuLoader run on the event dispatch thread. saveMenus
 * writes the list into properties and stores it through PreferencesManager, but only once the menu
 * has been loaded or rebuilt. setWorkspacePath must be called before any rebuild, because
 * rebuilding compares against that path.
 */
package hec.client;

import hec.io.Identifier;
import hec.model.PreferencesManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class ReopenMenu extends JMenu {
    /**
     * Raw list of Identifier objects; index 0 is the most recently added.
     */
    private ArrayList _openedIdentifiers
            = new ArrayList();

    /**
     * Stays at 5 when the constructor is given zero or a negative count.
     */
    private int _numberOfItems = 5;
    /**
     * Becomes true on every rebuild or through setLoaded. Until then saveMenus returns its
     * argument untouched and stores nothing.
     */
    private boolean _loaded = false;
    private String _propsPrefix = null;
    private String _path = null;
    final ClientMode owner;

    public ReopenMenu(ClientMode owner, String title, int numberOfItems) {
        super(title);
        this.owner = owner;
        if (numberOfItems > 0) {
            _numberOfItems = numberOfItems;
        }
    }

    /**
     * Sets the path whose entries are shown in this menu.
     * @param path
     */
    public void setWorkspacePath(String path) {
        this._path = path;
    }

    public void setPropsPrefix(String propsPrefix) {
        _propsPrefix = propsPrefix;
    }

    /**
     * A utility method to refresh menu items based on list.
     */
    private void rebuildMenuItems() {
        removeAll();

        for (int i = 0; i < _openedIdentifiers.size(); i++) {
            Identifier id = (Identifier)_openedIdentifiers.get(i);
            // filter the file name
            String[] parts = id.getPath().split("/rss");
            String[] parts2 = id.getPath().split("/resprm");
            String filePath = parts[0];
            String filePath2 = parts2[0];
            // _path must already be set here, or equals is called on null.
            if (_path.equals(filePath) || _path.equals(filePath2)){
            JMenuItem menuItem = new JMenuItem(id.getName());
            menuItem.setActionCommand("reopen");
            // The owner receives the action and can find the path to reopen in the item's name.
            menuItem.addActionListener(owner);
            menuItem.setName(id.getPath());
            add(menuItem);
            }
        }
        // Visibility follows the size of the whole list, even when no entry matched the workspace
        // path.
        setVisible(_openedIdentifiers.size() > 0);
        _loaded = true;
    }


    /**
     * Load menus on the event dispatch thread.
     * Returns null if loading failed.
     */
    public Properties loadMenus() {
    	final ReopenMenuLoader loader = new ReopenMenuLoader(this);

    	// Runs the loader directly on the dispatch thread, because invokeAndWait throws an Error
    	// when called from that thread.
    	if (SwingUtilities.isEventDispatchThread()){
    		loader.run();
    		return loader.loadedProperties;
    	}
    	try {
    		// Blocks until the loader finishes, so its loadedProperties field is complete when
    		// read.
    		SwingUtilities.invokeAndWait(loader);
    		return loader.loadedProperties;
    	} catch (InterruptedException e) {
    		System.out.println("loadMenus:" + "InterruptedException occurred " + e);
    	} catch (InvocationTargetException e) {
    		System.out.println("loadMenus:" + "invocation exception loading menus " + e.getCause());
    		e.printStackTrace();
    	} catch (Exception e) {
    		// catch all others.
    		System.out.println("loadMenus:" + "exception loading menus " + e);
    		e.printStackTrace();
    	}
    	// Null is returned after an interruption or any exception during loading.
    	return null;
    }


    public Properties saveMenus() {
        return saveMenus(new Properties());

    }

    public Properties saveMenus(Properties props) {
        if (!_loaded) {
            return props;
        }

        // The extra prefix is joined with no separator. For example, "mod" plus "sim" gives keys
        // like "modsim.reopenMenu0.label".
        String propsPrefix = owner.getPropsPrefix();
        if (_propsPrefix != null) {
            propsPrefix += _propsPrefix;
        }

        for (int i = 0; i < _openedIdentifiers.size(); i++) {
            Identifier id = (Identifier)_openedIdentifiers.get(i);
            props.setProperty(propsPrefix + ".reopenMenu" + i
                              + ".label", id.getName());
            props.setProperty(propsPrefix + ".reopenMenu" + i
                              + ".path", id.getPath());

        }
        // The count key records how many indexed label/path pairs were written.
        props.setProperty(propsPrefix + ".reopenMenu.count",
                          String.valueOf(_openedIdentifiers.size()));
        // Saved to the owner's user properties file, with a header naming the application type and
        // the owner.
        PreferencesManager.setProperties(PreferencesManager.USER, owner.getPropsFileName(), props,
        		ClientApp.app().getAppType() + " " + owner.toString() + " Module properties");
        return props;

    }

    /**
     * Add menu item.
     * @param id Identifier
     */
    public void addMenuItem(Identifier id) {
        if (id == null) {
            return;
        }
        // Removing an existing equal entry first means re-adding it moves it to the front instead
        // of duplicating it.
        if (_openedIdentifiers.contains(id)) {
            _openedIdentifiers.remove(id);
        }
        _openedIdentifiers.add(0, id);
        // With a cap of 5, adding a sixth distinct entry drops the one at index 5, which is the
        // oldest.
        while (_openedIdentifiers.size() > _numberOfItems) {
            _openedIdentifiers.remove(_openedIdentifiers.size() - 1);
        }
        rebuildMenuItems();
    }

    /**
     * deleteMenuItem
     * @param id Identifier
     */
    public void deleteMenuItem(Identifier id) {
        if (id == null) {
            return;
        }
        // The menu is rebuilt only when an entry was actually removed.
        if (_openedIdentifiers.remove(id)) {
            rebuildMenuItems();
        }
    }

    // accessors used by the menu loader
    static ArrayList openedIdentifiersOf(ReopenMenu menu) {
        return menu._openedIdentifiers;
    }

    static String propsPrefixOf(ReopenMenu menu) {
        return menu._propsPrefix;
    }

    /**
     * Returns the value it was given, so callers can use the call as an expression.
     */
    static boolean setLoaded(ReopenMenu menu, boolean loaded) {
        menu._loaded = loaded;
        return loaded;
    }

    static void refreshMenu(ReopenMenu menu) {
        menu.rebuildMenuItems();
    }
}
