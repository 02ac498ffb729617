package hec.server;

import java.io.Serializable;

/**
 * Where a server file really is, so a client on the same network can open it itself: the
 * server's host and port, the file's path on that host and its path in the workspace.
 */
public class RmiFileInfo implements Serializable
{
    private final String _hostAndPort;
    private final String _truePath;
    private final String _relativePath;

    public RmiFileInfo(String hostAndPort, String truePath, String relativePath)
    {
        _hostAndPort = hostAndPort;
        _truePath = truePath;
        _relativePath = relativePath;
    }

    public String getHostAndPort()
    {
        return _hostAndPort;
    }

    public String getTruePath()
    {
        return _truePath;
    }

    public String getRelativePath()
    {
        return _relativePath;
    }

    @Override
    public String toString()
    {
        return "//" + _hostAndPort + "/" + _truePath;
    }
}
