package hec.server;

import java.io.Serializable;

/**
 * One session on the login server: who, with what program, from when to when, and whether
 * the server ended it.
 */
public class LoginHistory implements Serializable
{
    public String userId;
    public String userName;
    public String application;
    public long loginTime;
    public long logoutTime;
    public boolean forcedLogout;

    public LoginHistory(String userId, String userName, String application)
    {
        this.userId = userId;
        this.userName = userName;
        this.application = application;
        loginTime = System.currentTimeMillis();
    }

    public void loggedOut(boolean forced)
    {
        logoutTime = System.currentTimeMillis();
        forcedLogout = forced;
    }
}
