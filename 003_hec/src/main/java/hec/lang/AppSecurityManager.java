package hec.lang;

import hec.security.ApplicationPermission;
import hec.security.ApplicationPermissionCollection;

/**
 * The permissions of the user logged in to this program. The one made last is the program's
 * manager (getSecurityManager); once set read only its permissions no longer change.
 * Targets are named "Application" or "Application.action"; a level is granted per target.
 */
public class AppSecurityManager
{
	private static AppSecurityManager _securityManager;

	private ApplicationPermissionCollection[] _permissions;
	private boolean _readOnly;

	public AppSecurityManager(ApplicationPermissionCollection[] permissions)
	{
		_permissions = permissions;
		_securityManager = this;
	}

	public static AppSecurityManager getSecurityManager()
	{
		return _securityManager;
	}

	/** Replaces the permissions unless they were set read only. */
	public void setPermissions(ApplicationPermissionCollection[] permissions)
	{
		if (!_readOnly) {
			_permissions = permissions;
		}
	}

	public void setReadOnly()
	{
		_readOnly = true;
	}

	/** True when the user holds any level on the target. */
	public boolean checkPermission(String target)
	{
		return checkPermission(new ApplicationPermission(target, 1), _permissions) > ApplicationPermission.NO_ACCESS;
	}

	/** The level the user holds for an action of the target ("target.action"). */
	public int checkPermission(String target, String action)
	{
		return checkPermission(new ApplicationPermission(target + "." + action, 1), _permissions);
	}

	/** The highest level that any of the collections grants on the permission's target. */
	public static int checkPermission(ApplicationPermission permission, ApplicationPermissionCollection[] permissions)
	{
		int level = ApplicationPermission.NO_ACCESS;
		for (int i = 0; permissions != null && i < permissions.length; i++) {
			if (permissions[i] != null) {
				level = Math.max(level, permissions[i].getLevel(permission.getName()));
			}
		}
		return level;
	}
}
