package hec.client;

/**
 * How a client keeps the watershed files it works on: the cache modes a server entry can
 * have, from local only to remote only.
 */
public class ClientCache
{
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
