package hec.server;

import java.io.Serializable;

/**
 * A server file's size and last change, read together in one call.
 */
public class RmiFileSizeInfo implements Serializable
{
    private final long _size;
    private final long _modifiedTime;

    public RmiFileSizeInfo(long size, long modifiedTime)
    {
        _size = size;
        _modifiedTime = modifiedTime;
    }

    public long getSize()
    {
        return _size;
    }

    public long getModifiedTime()
    {
        return _modifiedTime;
    }
}
