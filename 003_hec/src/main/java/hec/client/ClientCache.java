package hec.client;

/**
 * How a client keeps the watershed files it works on: the cache modes a server entry can
 * have.
 */
public class ClientCache
{
    /** files are downloaded from the server and kept in step with it */
    public static final int NORMAL_CACHED = 1;
    /** only the files already in the cache are used; no server is reached */
    public static final int CACHED_NO_NETWORK = 2;
    /** files are used from the cache, the database through the network */
    public static final int CACHED_DBI_NETWORKED = 3;

    /**
     * The cache modes offered in the server setup, each with its number and description.
     */
    public enum CacheMode
    {
        NORMAL_CACHED(ClientCache.NORMAL_CACHED, "Download files from the server and keep them current"),
        CACHED_NO_NETWORK(ClientCache.CACHED_NO_NETWORK, "Work from the files already downloaded, without the server"),
        CACHED_DBI_NETWORKED(ClientCache.CACHED_DBI_NETWORKED, "Work from the downloaded files, with the database over the network");

        private final int _value;
        private final String _tooltip;

        CacheMode(int value, String tooltip)
        {
            _value = value;
            _tooltip = tooltip;
        }

        public int getValue()
        {
            return _value;
        }

        public String getTooltip()
        {
            return _tooltip;
        }
    }
}
