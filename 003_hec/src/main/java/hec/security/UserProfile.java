package hec.security;

import java.io.Serializable;

/**
 * What a login hands back: the user, the key the servers know the session by, the user's
 * full name and the permissions for each application.
 */
public class UserProfile implements Serializable
{
    private final String _userId;
    private final String _password;
    private final String _fullName;
    private final ApplicationPermissionCollection[] _permissions;
    private long _key;
    private int _invalidLoginAttempts;
    private String _userType;

    public UserProfile(String userId, String password, String fullName, ApplicationPermissionCollection[] permissions)
    {
        _userId = userId;
        _password = password;
        _fullName = fullName;
        _permissions = permissions;
    }

    public String getUserId()
    {
        return _userId;
    }

    /** the session key the login server handed out; the client sends it in place of a password */
    public String getPassword()
    {
        return _password;
    }

    public String getFullName()
    {
        return _fullName;
    }

    public ApplicationPermissionCollection[] getPermissions()
    {
        return _permissions;
    }

    public long getKey()
    {
        return _key;
    }

    public void setKey(long key)
    {
        _key = key;
    }

    public int getInvalidLoginAttempts()
    {
        return _invalidLoginAttempts;
    }

    public void setInvalidLoginAttempts(int count)
    {
        _invalidLoginAttempts = count;
    }

    /** the user type the permissions come from */
    public String getUserType()
    {
        return _userType;
    }

    public void setUserType(String userType)
    {
        _userType = userType;
    }

    @Override
    public String toString()
    {
        return _userId;
    }
}
