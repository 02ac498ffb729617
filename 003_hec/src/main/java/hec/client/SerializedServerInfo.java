/*
 * Parses and writes a server settings string that may carry a cache mode after its last '|'. The
 * constructor hands the part before that separator to the superclass and reads the part after it
 * as a ClientCache.CacheMode name. toSerializeString appends the mode again, so the mode survives
 * a round trip.
 */
package hec.client;

/**
 * A server entry read from the settings string <code>name//host:port/service</code>, with the
 * cache mode chosen for it appended after a '|'.
 */
public class SerializedServerInfo extends ClientServerInfo
{
    private static final char CACHE_SEPARATOR = '|';
    private ClientCache.CacheMode _cacheMode;

    public SerializedServerInfo()
    {
        super();
    }

    public SerializedServerInfo(String serialized)
    {
        super(stripCacheMode(serialized));
        // lastIndexOf is used, so only the text after the final '|' is read as the mode; a string
        // with no '|' leaves the mode null.
        int i = serialized.lastIndexOf(CACHE_SEPARATOR);
        if (i >= 0)
        {
            try
            {
                _cacheMode = ClientCache.CacheMode.valueOf(serialized.substring(i + 1).trim());
            }
            catch (IllegalArgumentException e)
            {
                // An unknown or empty mode name leaves the mode null, so toSerializeString then
                // writes no separator.
                _cacheMode = null;
            }
        }
    }

    private static String stripCacheMode(String serialized)
    {
        int i = serialized.lastIndexOf(CACHE_SEPARATOR);
        return i < 0 ? serialized : serialized.substring(0, i);
    }

    public ClientCache.CacheMode getCacheMode()
    {
        return _cacheMode;
    }

    public void setCacheMode(ClientCache.CacheMode cacheMode)
    {
        _cacheMode = cacheMode;
    }

    @Override
    public String toSerializeString()
    {
        String s = super.toSerializeString();
        return _cacheMode == null ? s : s + CACHE_SEPARATOR + _cacheMode.name();
    }
}
