/*
 * Records one login by a name the server does not recognize: the user name, application and host
 * given, and when it happened.
 */
package hec.server;

import java.io.Serializable;

/**
 * A login attempt by a name the login server does not know.
 */
public class UnknownUserItem implements Serializable
{
    private final String _userName;
    private final String _app;
    private final String _host;
    private final long _loginTime;

    public UnknownUserItem(String userName, String app, String host)
    {
        _userName = userName;
        _app = app;
        _host = host;
        // The login time is taken when the item is built, in milliseconds since the epoch, and is
        // not passed in by the caller.
        _loginTime = System.currentTimeMillis();
    }

    public String getUserName()
    {
        return _userName;
    }

    public String getApp()
    {
        return _app;
    }

    public String getHost()
    {
        return _host;
    }

    public long getLoginTime()
    {
        return _loginTime;
    }
}
