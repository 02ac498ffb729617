package hec.lang;

import hec.security.ApplicationPermissionCollection;

import java.io.Serializable;

/**
 * A logged-in user: the user id, the session key the login server handed out and the
 * permissions granted at login. Login servers send it to the other servers on login and logout.
 */
public class UserIdKey implements Serializable
{
	public String userId;
	public long key;
	public ApplicationPermissionCollection[] permissions;

	public UserIdKey(String userId, long key, ApplicationPermissionCollection[] permissions)
	{
		this.userId = userId;
		this.key = key;
		this.permissions = permissions;
	}

	public String toString()
	{
		return userId;
	}
}
