package hec.client;

import hec.security.UserProfile;

/**
 * Simple class to store cached information on this user.
*/
public class CachedUserProfile
{
	/**
	 * User profile information for the cached user.
	 */
	public UserProfile userProfile;

	/**
	 * Name of the cached user.
	 */
	public String userName;

	/**
	 * Host the cached user got the user profile information
	 * from.
	 */
	public String hostName;

	/**
	 * Cache mode, for example ClientCache.NORMAL_CACHED.
	 */
	public int cacheMode = ClientCache.NORMAL_CACHED;

	/**
	 * True if the information is ONLY cached information (i.e. cannot be gotten from a
	 * server).
	 */
	public boolean cacheOnly = false;
	
	/**
	 * Set per cached user, and defaults to false like any boolean field.
	 */
	public boolean autoLogin;
}
