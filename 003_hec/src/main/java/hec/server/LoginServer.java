/*
 * Authenticates users against the in-memory copy of the passwd file, issues each successful login
 * a random session key and profile, and broadcasts logins and logouts to registered
 * RmiLoginListeners. The password map is loaded by reload and written back whole by writePasswords
 * after every account change, so the map, not the disk file, is what login checks. Session state
 * lives in _userInfo, _keys and _history, updated together under the server's monitor, while
 * remote listener calls happen outside that monitor. Failed password attempts are counted in
 * memory per user name, and reaching the configured limit sets the persistent locked flag.
 */
package hec.server;

import hec.admin.LoginServerStatus;
import hec.admin.StatusObject;
import hec.csinterface.LoginCallback;
import hec.csinterface.RmiLogin;
import hec.csinterface.RmiLoginListener;
import hec.lang.Action;
import hec.lang.HecSerializableException;
import hec.lang.UserIdKey;
import hec.model.UserInfo;
import hec.security.ApplicationPermissionCollection;
import hec.security.CryptoUtil;
import hec.security.PasswordEncryptor;
import hec.security.PasswordEntry;
import hec.security.UserProfile;
import hec.security.UserTypeEntry;
import hec.security.UserTypeRegistry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The login server: checks a user's name and password against the password file, hands
 * back the user's profile and session key, and tells the other servers (its RmiLoginListeners)
 * who is logged in.
 * <p>
 * The base directory is the system property <code>login.baseDirectory</code> (default
 * ~/CWMS); it holds the password file "passwd", one user a line:
 * <code>user:encrypted password:full name:user type:locked</code>,
 * and may hold the usertypes file. <code>login.authType</code> selects how the login
 * arrives: 1 (default) encrypted with this server's public key, 2 in clear text.
 */
public class LoginServer extends ControllableServerImpl implements RmiLogin
{
    public static final String PASSWORD_FILENAME = "passwd";
    private static final String SEP = ":";

    private final String _baseDirectory;
    /**
     * Keyed by user name; a LinkedHashMap keeps file order, so rewriting the file preserves the
     * order users were read or added. Guarded by this server's monitor.
     */
    private final Map _passwords = new LinkedHashMap();
    private UserTypeRegistry _userTypes;
    private final UserInfo _userInfo = new UserInfo(PortableRmiObject.getHost());
    /**
     * User name to the UserIdKey of that user's latest login; replayed to new listeners and
     * removed on logout to drive the logged-out notice.
     */
    private final Map _keys = new Hashtable();
    /**
     * Keyed by the userId _userInfo assigns, so each session keeps its own entry even after logout
     * marks it ended.
     */
    private final Hashtable _history = new Hashtable();
    private final List _unknownLogins = new Vector();
    /**
     * Consecutive wrong passwords per user name, in memory only; cleared on a successful login,
     * unlockUser or resetUser, while the lock it triggers is persisted.
     */
    private final Map _failedAttempts = new Hashtable();
    private final List _listeners = new Vector();
    private final SecureRandom _random = new SecureRandom();
    private int _totalLogins;
    private String _lastLoginTime;

    public LoginServer(int port) throws RemoteException
    {
        super(port);
        name = LOGINSERVER_NAME;
        _baseDirectory = System.getProperty("login.baseDirectory",
                System.getProperty("user.home") + File.separator + APPLICATION_DIR);
        // Loads the password file at construction, so a missing or unreadable file leaves the
        // server running with no users.
        reload();
    }

    /** the login server is the one the others register with, not a listener of itself */
    @Override
    public void registerLoginListener()
    {
    }

    public String[] getVersionStamp()
    {
        return new String[] {getName(), getControllableServerStartTime()};
    }

    public String getBaseDirectory()
    {
        return _baseDirectory;
    }

    private File getPasswordFile()
    {
        return new File(_baseDirectory, PASSWORD_FILENAME);
    }

    public synchronized void reload()
    {
        // Usertypes are reloaded along with passwords so permissions looked up at login match the
        // current files.
        _userTypes = new UserTypeRegistry(_baseDirectory);
        _passwords.clear();
        File file = getPasswordFile();
        if (!file.exists())
        {
            System.out.println(getName() + ": no password file " + file);
            return;
        }
        try
        {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try
            {
                String line;
                while ((line = reader.readLine()) != null)
                {
                    line = line.trim();
                    if (line.length() == 0 || line.startsWith("#"))
                        continue;
                    // The -1 limit keeps trailing empty fields, so "u1:E:Full Name:" still yields
                    // four fields; lines with fewer than four are silently skipped.
                    String[] f = line.split(SEP, -1);
                    if (f.length < 4)
                        continue;
                    // The columns are passed as name, column 2, column 1, column 3; writePasswords
                    // emits them back in the file's user:password:full name:type:locked order.
                    PasswordEntry pe = new PasswordEntry(f[0], f[2], f[1], f[3]);
                    // A missing fifth column means unlocked; Boolean.valueOf accepts "true" in any
                    // case and treats every other text as false.
                    pe.setLocked(f.length > 4 && Boolean.valueOf(f[4]).booleanValue());
                    // A repeated user name overwrites the earlier line, so the last occurrence in
                    // the file wins.
                    _passwords.put(pe.getUserName(), pe);
                }
            }
            finally
            {
                reader.close();
            }
        }
        catch (IOException e)
        {
            System.out.println(getName() + ": can't read " + file + ": " + e);
        }
    }

    /**
     * Rewrites the entire file from the map, so any edit made to the file on disk since the last
     * reload is lost; returns false rather than throwing so callers choose between a false result
     * and an exception.
     */
    private synchronized boolean writePasswords()
    {
        File file = getPasswordFile();
        // Creates the base directory on first write, when the server started with no password
        // file.
        file.getParentFile().mkdirs();
        try
        {
            PrintWriter out = new PrintWriter(new FileWriter(file));
            try
            {
                for (Iterator it = _passwords.values().iterator(); it.hasNext();)
                {
                    PasswordEntry pe = (PasswordEntry)it.next();
                    out.println(pe.getUserName() + SEP + pe.getEncryptedPassword() + SEP
                            + (pe.getUserFullName() == null ? "" : pe.getUserFullName()) + SEP
                            + (pe.getUserType() == null ? "" : pe.getUserType()) + SEP + pe.isLocked());
                }
            }
            finally
            {
                out.close();
            }
            return true;
        }
        catch (IOException e)
        {
            System.out.println(getName() + ": can't write " + file + ": " + e);
            return false;
        }
    }

    public int getAuthorizationType()
    {
        // Read on every call, so changing the system property at run time changes how the next
        // login is decoded.
        return Integer.getInteger("login.authType", APP_AUTH_TYPE).intValue();
    }

    public int getMaxInvalidLoginAttempt()
    {
        return Integer.getInteger("login.maxInvalidAttempts", 5).intValue();
    }

    private String readCredential(byte[] bytes) throws GeneralSecurityException
    {
        // Clear-text mode takes the bytes as UTF-8 directly; any other type decrypts with this
        // server's private key first, and a bad ciphertext surfaces as GeneralSecurityException.
        if (getAuthorizationType() == CLEAR_TEXT_AUTH_TYPE)
            return new String(bytes, StandardCharsets.UTF_8);
        return new String(CryptoUtil.decrypt(bytes, getPrivateKey()), StandardCharsets.UTF_8);
    }

    /**
     * Checks the user and password; returns the profile, or null if they don't match.
     * A user who fails more than the allowed number of times in a row is locked.
     */
    public UserProfile login(byte[] user, byte[] password, String urlString) throws HecSerializableException
    {
        if (user == null || password == null)
            return null;
        String userName;
        String pwd;
        try
        {
            userName = readCredential(user);
            pwd = readCredential(password);
        }
        catch (GeneralSecurityException e)
        {
            throw new HecSerializableException("Login could not be read: " + e.getMessage());
        }
        PasswordEntry pe;
        synchronized (this)
        {
            // Only the lookup is synchronized, so the slow password hash and remote notifications
            // below do not block other callers.
            pe = (PasswordEntry)_passwords.get(userName);
        }
        if (pe == null)
        {
            _unknownLogins.add(new UnknownUserItem(userName, urlString, urlString));
            return null;
        }
        // The lock is checked before the password, so a locked account is refused even with the
        // right password, and refusal is an exception rather than a null result.
        if (pe.isLocked())
            throw new HecSerializableException("The account of " + userName + " is locked.");
        if (!PasswordEncryptor.getEncryptedPassword(userName, pwd).equals(pe.getEncryptedPassword()))
        {
            int failed;
            synchronized (_failedAttempts)
            {
                failed = getFailedAttempts(userName) + 1;
                _failedAttempts.put(userName, new Integer(failed));
            }
            // With the default limit of 5, the fifth wrong password in a row locks the account and
            // persists the lock; earlier failures just return null.
            if (failed >= getMaxInvalidLoginAttempt())
            {
                pe.setLocked(true);
                writePasswords();
            }
            return null;
        }

        // A 64-bit value from SecureRandom becomes the session key returned in the profile and
        // passed to listeners.
        long key = _random.nextLong();
        ApplicationPermissionCollection[] perms = new ApplicationPermissionCollection[] {getPermissions(pe)};
        String userId;
        UserIdKey idKey = new UserIdKey(userName, key, perms);
        // All session maps and counters change together under the monitor so status queries never
        // see a user in one map but not another.
        synchronized (this)
        {
            userId = _userInfo.addUser(userName, urlString);
            _userInfo.setUrlForUser(userId, urlString);
            _userInfo.setKeyForUser(userId, key);
            // Keyed by user name, so a second login of the same user replaces the earlier key in
            // _keys while both sessions stay in _userInfo.
            _keys.put(userName, idKey);
            _history.put(userId, new LoginHistory(userId, userName, urlString));
            _totalLogins++;
            _lastLoginTime = new Date().toString();
        }
        UserProfile profile = new UserProfile(userName, Long.toString(key), pe.getUserFullName(), perms);
        profile.setKey(key);
        profile.setUserType(pe.getUserType());
        // Reports how many wrong passwords preceded this success, read before the counter is
        // cleared on the next line.
        profile.setInvalidLoginAttempts(getFailedAttempts(userName));
        _failedAttempts.remove(userName);
        // Listeners are told outside the monitor, after the profile is built.
        notifyListeners(idKey, true);
        return profile;
    }

    private int getFailedAttempts(String userName)
    {
        Integer n = (Integer)_failedAttempts.get(userName);
        return n == null ? 0 : n.intValue();
    }

    private ApplicationPermissionCollection getPermissions(PasswordEntry pe)
    {
        UserTypeEntry type = _userTypes.getUserType(pe.getUserType());
        return type == null ? new ApplicationPermissionCollection() : type.getPermissions();
    }

    private void notifyListeners(UserIdKey key, boolean loggedIn)
    {
        // Iterates a snapshot so an unreachable listener can be removed from _listeners mid-loop
        // without disturbing the iteration.
        Object[] listeners = _listeners.toArray();
        for (int i = 0; i < listeners.length; i++)
        {
            RmiLoginListener l = (RmiLoginListener)listeners[i];
            try
            {
                if (loggedIn)
                    l.userLoggedIn(key);
                else
                    l.userLoggedOut(key);
            }
            catch (RemoteException e)
            {
                System.out.println(getName() + ": login listener unreachable, removed: " + e);
                _listeners.remove(l);
            }
        }
    }

    public boolean logout(String username, String urlString)
    {
        // The URL is not used; every session of the user is ended as a normal, unforced logout.
        return logout(username, false);
    }

    private boolean logout(String username, boolean forced)
    {
        UserIdKey key;
        synchronized (this)
        {
            // Ends every session held under this name, marking each history record with the logout
            // time and whether it was forced; returns false if the user had none.
            String[] ids = _userInfo.findUserIds(username);
            if (ids == null || ids.length == 0)
                return false;
            for (int i = 0; i < ids.length; i++)
            {
                _userInfo.removeUser(ids[i]);
                LoginHistory h = (LoginHistory)_history.get(ids[i]);
                if (h != null)
                    h.loggedOut(forced);
            }
            key = (UserIdKey)_keys.remove(username);
        }
        // Listeners are only told if a key was stored, and only after the monitor is released.
        if (key != null)
            notifyListeners(key, false);
        return true;
    }

    public boolean clearUser(String username)
    {
        // Same as logout but recorded as forced in the login history.
        return logout(username, true);
    }

    public boolean registerUrl(String user, String urlString)
    {
        String[] ids = _userInfo.findUserIds(user);
        if (ids == null || ids.length == 0)
            return false;
        // When the name has several sessions, the URL goes to the last id findUserIds returns.
        return _userInfo.setUrlForUser(ids[ids.length - 1], urlString);
    }

    public boolean registerCallback(String userName, LoginCallback userCallback)
    {
        String[] ids = _userInfo.findUserIds(userName);
        if (ids == null || ids.length == 0)
            return false;
        return _userInfo.setCallbackForUser(ids[ids.length - 1], userCallback);
    }

    public boolean isLoggedIn(String username)
    {
        String[] ids = _userInfo.findUserIds(username);
        return ids != null && ids.length > 0;
    }

    public Vector getLoggedInUsersInfo()
    {
        // Copied into a new Vector so the caller holds a separate list.
        return new Vector(_userInfo.getUserList());
    }

    public String[] getLoggedInUsers()
    {
        return _userInfo.getLoggedInUsers();
    }

    public String[] getLoggedInURLs()
    {
        return _userInfo.getLoggedInURLs();
    }

    public String getUrlForUser(String username)
    {
        String[] ids = _userInfo.findUserIds(username);
        return ids == null || ids.length == 0 ? null : _userInfo.getUrlForUser(ids[ids.length - 1]);
    }

    public LoginCallback getCallbackForUserId(String username)
    {
        return _userInfo.getCallbackForUser(username);
    }

    public Vector getUserTypeFileList()
    {
        return _userTypes.getEntries();
    }

    public synchronized Vector getPaswordFileList()
    {
        // A new Vector of the same PasswordEntry objects; the entries themselves are shared with
        // the map.
        return new Vector(_passwords.values());
    }

    /**
     * Returns a status code for bad input or a duplicate name; only a failed file write throws,
     * after the entry is already in the map.
     */
    public synchronized int addPasswordEntry(PasswordEntry entry, String appType) throws UserManagementExceptionList
    {
        if (entry == null || entry.getUserName() == null)
            return NULL_ARGUMENT;
        if (_passwords.containsKey(entry.getUserName()))
            return DUPLICATE_USER;
        // An entry without a type takes the application type passed in.
        if (entry.getUserType() == null)
            entry.setUserType(appType);
        _passwords.put(entry.getUserName(), entry);
        if (!writePasswords())
            throw new UserManagementExceptionList("Can't write the password file " + getPasswordFile());
        return SUCCESS;
    }

    public synchronized int deletePasswordEntry(PasswordEntry entry) throws UserManagementExceptionList
    {
        if (entry == null)
            return NULL_ARGUMENT;
        if (!_passwords.containsKey(entry.getUserName()))
            return UNKNOWN_USER;
        // A logged-in user cannot be deleted; the caller gets USER_LOGGED_IN and nothing changes.
        if (isLoggedIn(entry.getUserName()))
            return USER_LOGGED_IN;
        _passwords.remove(entry.getUserName());
        if (!writePasswords())
            throw new UserManagementExceptionList("Can't write the password file " + getPasswordFile());
        return SUCCESS;
    }

    public synchronized int updatePasswordEntry(PasswordEntry newEntry) throws UserManagementExceptionList
    {
        if (newEntry == null)
            return NULL_ARGUMENT;
        PasswordEntry old = (PasswordEntry)_passwords.get(newEntry.getUserName());
        if (old == null)
            return UNKNOWN_USER;
        // A null password in the update means keep the old one, so other fields can be edited
        // without re-sending it.
        if (newEntry.getEncryptedPassword() == null)
            newEntry.setEncryptedPassword(old.getEncryptedPassword());
        _passwords.put(newEntry.getUserName(), newEntry);
        if (!writePasswords())
            throw new UserManagementExceptionList("Can't write the password file " + getPasswordFile());
        return SUCCESS;
    }

    /**
     * Sets a user's password; the password comes already encrypted (PasswordEncryptor).
     */
    public synchronized boolean changePassword(String userName, String password)
    {
        PasswordEntry pe = (PasswordEntry)_passwords.get(userName);
        if (pe == null || password == null)
            return false;
        // Stored as given without re-hashing, so the caller must pass the value PasswordEncryptor
        // would produce.
        pe.setEncryptedPassword(password);
        return writePasswords();
    }

    public Vector getUserTypesForApp(String appName)
    {
        Vector types = new Vector();
        Vector entries = _userTypes.getEntries();
        for (int i = 0; i < entries.size(); i++)
            types.add(((UserTypeEntry)entries.get(i)).getName());
        return types;
    }

    public synchronized String getUserFullName(String userName)
    {
        PasswordEntry pe = (PasswordEntry)_passwords.get(userName);
        return pe == null ? null : pe.getUserFullName();
    }

    public synchronized Vector getProfiles()
    {
        Vector profiles = new Vector();
        for (Iterator it = _keys.values().iterator(); it.hasNext();)
        {
            UserIdKey k = (UserIdKey)it.next();
            // Profiles are built from the live session keys without a password, with the full name
            // looked up from the password map.
            profiles.add(new UserProfile(k.userId, null, getUserFullName(k.userId), k.permissions));
        }
        return profiles;
    }

    /** the users of this machine the operating system knows: here, the one running the server */
    public Vector getAvailableOSLogins()
    {
        Vector v = new Vector();
        v.add(System.getProperty("user.name"));
        return v;
    }

    public Hashtable getLoginHistory()
    {
        // Hashtable.clone is shallow: the map is a copy but the LoginHistory records are the same
        // objects the server keeps updating.
        return (Hashtable)_history.clone();
    }

    public List getUnknownLoginHistory()
    {
        return new ArrayList(_unknownLogins);
    }

    /** hands an action to every logged-in client that registered a callback */
    public void postAction(String type, Action action, Object info)
    {
        // A failure reaching one client is logged and skipped so the rest still receive the
        // action; clients without a callback are passed over.
        String[] ids = _userInfo.getLoggedInUsers();
        for (int i = 0; ids != null && i < ids.length; i++)
        {
            LoginCallback cb = _userInfo.getCallbackForUser(ids[i]);
            if (cb == null)
                continue;
            try
            {
                cb.postAction(action, info);
            }
            catch (RemoteException e)
            {
                System.out.println(getName() + ": postAction to " + ids[i] + " failed: " + e);
            }
        }
    }

    public void addRmiLoginListener(RmiLoginListener ll)
    {
        if (ll == null || _listeners.contains(ll))
            return;
        _listeners.add(ll);
        // Replays every current login to the new listener so it starts with the same view as the
        // existing ones; if it cannot be reached it is dropped and the replay stops.
        Object[] keys = _keys.values().toArray();
        for (int i = 0; i < keys.length; i++)
        {
            try
            {
                ll.userLoggedIn((UserIdKey)keys[i]);
            }
            catch (RemoteException e)
            {
                _listeners.remove(ll);
                return;
            }
        }
    }

    public void removeRmiLoginListener(RmiLoginListener ll)
    {
        _listeners.remove(ll);
    }

    public List getLoginListenerUrls()
    {
        List urls = new ArrayList();
        Object[] listeners = _listeners.toArray();
        for (int i = 0; i < listeners.length; i++)
        {
            try
            {
                urls.add(((RmiLoginListener)listeners[i]).getServerUrl());
            }
            catch (RemoteException e)
            {
                // A null placeholder keeps the list's positions matching the listener order even
                // when one cannot be reached.
                urls.add(null);
            }
        }
        return urls;
    }

    public synchronized Vector getLockedUsers()
    {
        Vector v = new Vector();
        for (Iterator it = _passwords.values().iterator(); it.hasNext();)
        {
            PasswordEntry pe = (PasswordEntry)it.next();
            if (pe.isLocked())
                v.add(pe.getUserName());
        }
        return v;
    }

    public synchronized boolean resetUser(PasswordEntry logger)
    {
        if (logger == null)
            return false;
        // Clears the failure count even when the user turns out to be unknown; unknown users
        // return false instead of throwing, unlike unlockUser.
        _failedAttempts.remove(logger.getUserName());
        PasswordEntry pe = (PasswordEntry)_passwords.get(logger.getUserName());
        if (pe == null)
            return false;
        pe.setLocked(false);
        return writePasswords();
    }

    public boolean lockUser(String userName) throws UserManagementExceptionList
    {
        return setLocked(userName, true);
    }

    public boolean unlockUser(String userName) throws UserManagementExceptionList
    {
        // Cleared before unlocking so the user gets the full number of attempts again rather than
        // being relocked on the next miss.
        _failedAttempts.remove(userName);
        return setLocked(userName, false);
    }

    private synchronized boolean setLocked(String userName, boolean locked) throws UserManagementExceptionList
    {
        PasswordEntry pe = (PasswordEntry)_passwords.get(userName);
        // Unknown names throw here, so lockUser and unlockUser never return false.
        if (pe == null)
            throw new UserManagementExceptionList("Unknown user " + userName);
        pe.setLocked(locked);
        if (!writePasswords())
            throw new UserManagementExceptionList("Can't write the password file " + getPasswordFile());
        return true;
    }

    @Override
    public StatusObject getStatusObject(int statusType)
    {
        // Gathers counters and lists from the live fields into a status snapshot for admin tools.
        LoginServerStatus status = new LoginServerStatus();
        status.setLoginServer(this);
        status.setUserList(getLoggedInUsers());
        status.setStartTime(getControllableServerStartTime());
        status.setLastLoginTime(_lastLoginTime);
        status.setTotalLogins(_totalLogins);
        status.setStatusType(statusType);
        status.setUnknownUserCnt(_unknownLogins.size());
        status.setUnknownUserList(getUnknownLoginHistory());
        return status;
    }

    @Override
    public String getStatusString(int statusType)
    {
        return getName() + " started " + getControllableServerStartTime() + ", " + _totalLogins
                + " logins, logged in: " + java.util.Arrays.asList(getLoggedInUsers());
    }

    @Override
    public boolean shutdown(int graceTime, int restartWaitTime)
    {
        // The restart wait time is ignored; only the grace time is used, and true is returned
        // regardless of outcome.
        shutdown(graceTime);
        return true;
    }
}
