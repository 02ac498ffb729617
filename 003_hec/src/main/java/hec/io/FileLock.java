package hec.io;

import java.io.Serializable;

/**
 * A lock on a file, of a kind (READ_LOCK or WRITE_LOCK), held by a user.
 */
public class FileLock implements Serializable
{
	public static final int READ_LOCK = 1;
	public static final int WRITE_LOCK = 2;

	private int _type;
	private String _user = System.getProperty("user.name");

	public FileLock()
	{
		this(READ_LOCK);
	}

	public FileLock(int type)
	{
		_type = type;
	}

	/** The lock that releases the given one: same user, same kind. */
	public static FileLock getUnlockForLock(FileLock lock)
	{
		if (lock == null) {
			return null;
		}
		FileLock unlock = new FileLock(lock._type);
		unlock._user = lock._user;
		return unlock;
	}

	public int getType()
	{
		return _type;
	}

	public String getUser()
	{
		return _user;
	}

	public void setUser(String user)
	{
		_user = user;
	}
}
