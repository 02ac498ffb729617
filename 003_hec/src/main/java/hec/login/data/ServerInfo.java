package hec.login.data;

/**
 * A server a user can log in to: the name shown for it, its host and registry port, and one
 * more column the program fills (the service, for a client). Written to the settings as
 * <code>displayName//host:port/extra</code>.
 */
public class ServerInfo
{
    private String _displayName;
    private String _host;
    private String _port;
    private String _extraColumn1;

    public ServerInfo()
    {
    }

    public String getDisplayName()
    {
        return _displayName;
    }

    public void setDisplayName(String displayName)
    {
        _displayName = displayName;
    }

    public String getHost()
    {
        return _host;
    }

    public void setHost(String host)
    {
        _host = host;
    }

    public String getPort()
    {
        return _port;
    }

    public void setPort(String port)
    {
        _port = port;
    }

    public String getExtraColumn1()
    {
        return _extraColumn1;
    }

    public void setExtraColumn1(String extra)
    {
        _extraColumn1 = extra;
    }

    /** the registry address, "//host:port" */
    public String getUrl()
    {
        return "//" + _host + ":" + _port;
    }

    public String getTooltip()
    {
        return getUrl();
    }

    public String toSerializeString()
    {
        return (_displayName == null ? "" : _displayName) + "//" + _host + ":" + _port + "/"
                + (_extraColumn1 == null ? "" : _extraColumn1);
    }

    @Override
    public String toString()
    {
        return _displayName;
    }
}
