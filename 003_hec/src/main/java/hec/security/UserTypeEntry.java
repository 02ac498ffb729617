package hec.security;

import java.io.Serializable;

/**
 * One user type of the usertypes file: a name and the permissions users of that type hold.
 * Two entries are equal when their names are.
 */
public class UserTypeEntry implements Serializable
{
    private String _name;
    private ApplicationPermissionCollection _permissions = new ApplicationPermissionCollection();
    private boolean _closed;

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }

    public void addPermission(ApplicationPermission permission)
    {
        if (!_closed)
            _permissions.add(permission);
    }

    public ApplicationPermissionCollection getPermissions()
    {
        return _permissions;
    }

    /** ends the entry: it takes no more permissions */
    public void close()
    {
        _closed = true;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof UserTypeEntry && _name != null && _name.equals(((UserTypeEntry)o)._name);
    }

    @Override
    public int hashCode()
    {
        return _name == null ? 0 : _name.hashCode();
    }

    @Override
    public String toString()
    {
        return _name;
    }
}
