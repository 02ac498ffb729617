/*
 * Holds one password-file user as plain fields behind getters and setters. equals and hashCode
 * look only at the user name, so hash tables and lists treat two entries with the same name as one
 * user whatever their other fields hold. The plug-in table is made with the entry and is handed
 * out by reference, so callers change it in place.
 */
package hec.security;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * One user of the password file: the user name, full name, encrypted password, user type,
 * lock state and the settings other parts keep for the user (plug-in data).
 * Two entries are equal when their user names are.
 */
public class PasswordEntry implements Serializable
{
    /**
     * This is the identity key. Renaming an entry while it sits in a hash set, or serves as a hash
     * map key, leaves it in the wrong bucket.
     */
    private String _userName;
    private String _userFullName;
    private String _encryptedPassword;
    private String _userType;
    private boolean _locked;
    /**
     * Each entry gets its own table. getPluginData returns this same object, not a copy.
     */
    private Hashtable _pluginData = new Hashtable();

    public PasswordEntry()
    {
    }

    public PasswordEntry(String userName, String userFullName, String encryptedPassword, String userType)
    {
        _userName = userName;
        _userFullName = userFullName;
        _encryptedPassword = encryptedPassword;
        _userType = userType;
    }

    public String getUserName()
    {
        return _userName;
    }

    public void setUserName(String userName)
    {
        _userName = userName;
    }

    public String getUserFullName()
    {
        return _userFullName;
    }

    public void setUserFullName(String userFullName)
    {
        _userFullName = userFullName;
    }

    public String getEncryptedPassword()
    {
        return _encryptedPassword;
    }

    public void setEncryptedPassword(String encryptedPassword)
    {
        _encryptedPassword = encryptedPassword;
    }

    public String getUserType()
    {
        return _userType;
    }

    public void setUserType(String userType)
    {
        _userType = userType;
    }

    public boolean isLocked()
    {
        return _locked;
    }

    public void setLocked(boolean locked)
    {
        _locked = locked;
    }

    public Hashtable getPluginData()
    {
        return _pluginData;
    }

    @Override
    public boolean equals(Object o)
    {
        // An entry with a null user name is equal to no entry, not even to itself, while hashCode
        // gives 0 for it.
        return o instanceof PasswordEntry && _userName != null && _userName.equals(((PasswordEntry)o)._userName);
    }

    @Override
    public int hashCode()
    {
        return _userName == null ? 0 : _userName.hashCode();
    }

    @Override
    public String toString()
    {
        return _userName;
    }
}
