package hec.csinterface;

import hec.lang.Action;
import hec.lang.HecSerializableException;
import hec.security.PasswordEntry;
import hec.security.UserProfile;
import hec.server.UserManagementExceptionList;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Remote interface to the login server. Every call crosses RMI, so each can throw RemoteException
 * besides its own errors.
 */
public interface RmiLogin extends ControllableServer {
	public static final String APPLICATION_DIR = "CWMS";
	public static final String LOGINSERVER_NAME = "LoginServer";

	/**
	 * tells login server to use the OS user login
	 * name and password, note authentication via
	 * OS must be in effect
	 * (login method as well)
	 * @see #changePassword
	 */
	public static final int OS_AUTH_TYPE = 0;
	/**
	 * tells login server to use the application user login
	 * name and encrypted password, note authentication via
	 * app must be in effect
	 * (login method as well)
	 * @see #changePassword
	 */
	public static final int APP_AUTH_TYPE = 1;
	/**
	 * tells login server to use the application user login
	 * name and clear text password, note authentication via
	 * app must be in effect
	 * (login method as well)
	 * @see #changePassword
	 */
	public static final int CLEAR_TEXT_AUTH_TYPE = 2;

	/**
	 * Result codes returned by addPasswordEntry, deletePasswordEntry and updatePasswordEntry. They
	 * are compared by value, so existing numbers must not be renumbered or reused.
	 */
	public static final int SUCCESS = 0;
	public static final int NULL_ARGUMENT = 1;
	public static final int NO_PASSWORD_FILE = 2;
	public static final int NO_USERTYPE_FILE = 3;
	public static final int DUPLICATE_USER = 4;
	public static final int USER_LOGGED_IN = 5;
	public static final int UNKNOWN_USER = 6;
	/**
	 * Highest code so far; a new code should take a number not already listed here.
	 */
	public static final int NO_OS_USER = 7;

	public String[] getVersionStamp() throws RemoteException;

	/** tell the login server to change a users password.
	 * @return true on success, false otherwise.
	 * @param userName A string representing the login name to
	 *  check in the user file.
	 * @param password The password the user attempts to use.
	 * @see #OS_AUTH_TYPE
	 * @see #APP_AUTH_TYPE
	 * @see #CLEAR_TEXT_AUTH_TYPE
	 */
	public boolean changePassword(String userName, String password)
			throws RemoteException;

	/** tell the login server to log a user in.
	 * @return the profile of the logged in user.
	 * @param user the encrypted login name.
	 * @param password the encrypted password entered by the user.
	 * @param urlString A string representing a url string using a rmi protocol.
	 * @throws HecSerializableException on error, with any messages from the
	 * login server (best formatted for screen).
	 */
	public UserProfile login(byte[] user, byte[] password, 
			String urlString) throws RemoteException, HecSerializableException;

	/**
	 * Takes a plain user name, unlike login, which takes the name as encrypted bytes.
	 */
	public boolean clearUser(String username) throws RemoteException;

	/**
	 * The url is passed along with the name, so the server can tell apart sessions of the same
	 * user from different urls.
	 */
	public boolean logout(String username, String urlString)
			throws RemoteException;

	/**
	 * @deprecated check the url before or after the login call, not during.
	 */
	@Deprecated
	public boolean registerUrl(String user, String urlString)
			throws RemoteException;

	/**
	 * The callback object is itself remote, so the server calls back into the client through it.
	 */
	public boolean registerCallback(String userName, LoginCallback userCallback)
			throws RemoteException;

	public boolean isLoggedIn(String username) throws RemoteException;

	/**
	 * @return Get a Vector of UserLoginInfo instances (one for each logged in user).
	 */
	public Vector getLoggedInUsersInfo() throws RemoteException;

	/**
	 * Parallel to getLoggedInURLs only if the server fills both in the same order; the interface
	 * does not promise that.
	 */
	public String[] getLoggedInUsers() throws RemoteException;

	public String[] getLoggedInURLs() throws RemoteException;

	public String getUrlForUser(String username) throws RemoteException;

	public LoginCallback getCallbackForUserId(String username) throws RemoteException;

	public Vector getUserTypeFileList() throws RemoteException;

	public Vector getPaswordFileList() throws RemoteException;

	/** add a user's login data.
	 * @param entry the password data to add.
	 * @param appType the name of the application that it applies to.
	 * @return int result of operation, success, duplicate user, null argument, or error.
	 * @throws UserManagementExceptionList list of exceptions caught during setup of transaction.
	 * @throws RemoteException rmi exception from server.
	 * @see hec.security.PasswordEntry
	 * @see #SUCCESS SUCCESS
	 * @see #NULL_ARGUMENT NULL_ARGUMENT
	 * @see #NO_PASSWORD_FILE NO_PASSWORD_FILE
	 * @see #NO_USERTYPE_FILE NO_USERTYPE_FILE
	 * @see #DUPLICATE_USER DUPLICATE_USER
	 */
	public int addPasswordEntry(PasswordEntry entry, String appType)
			throws RemoteException, UserManagementExceptionList;

	/**
	 * Returns one of the result codes above rather than a boolean.
	 */
	public int deletePasswordEntry(PasswordEntry entry)
			throws RemoteException, UserManagementExceptionList;

	/** update a users password file entry.
	 * It throws an exception list if there are problems
	 * with the changes.
	 * @return int one of various success codes.
	 * @see #SUCCESS SUCCESS
	 * @see #NULL_ARGUMENT NULL_ARGUMENT
	 * @see #NO_PASSWORD_FILE NO_PASSWORD_FILE
	 * @see #NO_USERTYPE_FILE NO_USERTYPE_FILE
	 * @see #UNKNOWN_USER UNKNOWN_USER
	 * @see #DUPLICATE_USER DUPLICATE_USER
	 * @see hec.security.PasswordEntry
	 */
	public int updatePasswordEntry(PasswordEntry newEntry)
			throws RemoteException, UserManagementExceptionList;

	public void reload() throws RemoteException;

	public Vector getUserTypesForApp(String appName) throws RemoteException;

	public String getUserFullName(String userName) throws RemoteException;

	public String getBaseDirectory() throws RemoteException;

	public Vector getProfiles() throws RemoteException;

	/**
	 * Expected to be one of OS_AUTH_TYPE, APP_AUTH_TYPE or CLEAR_TEXT_AUTH_TYPE.
	 */
	public int getAuthorizationType() throws RemoteException;

	public Vector getAvailableOSLogins() throws RemoteException;

	/**
	 * @return get a record of login transactions.
	 */
	public Hashtable getLoginHistory() throws RemoteException;

	public void postAction(String type, Action action, Object info)
			throws RemoteException;

	/**
	 * Kept apart from getLoginHistory, which is a Hashtable rather than a List.
	 */
	public List getUnknownLoginHistory() throws RemoteException;

	public void addRmiLoginListener(RmiLoginListener ll) throws RemoteException;

	public void removeRmiLoginListener(RmiLoginListener ll)
			throws RemoteException;

	public List getLoginListenerUrls() throws RemoteException;

	//invalid login changes
	public int getMaxInvalidLoginAttempt() throws RemoteException;

	public Vector getLockedUsers() throws RemoteException;

	/**
	 * Takes a full PasswordEntry, while lockUser and unlockUser take only a name.
	 */
	public boolean resetUser(PasswordEntry logger) throws RemoteException;

	/**
	 * Unlike resetUser, this can also throw UserManagementExceptionList.
	 */
	public boolean lockUser(String userName) throws RemoteException,
			UserManagementExceptionList;

	public boolean unlockUser(String userName) throws RemoteException,
			UserManagementExceptionList;
}
