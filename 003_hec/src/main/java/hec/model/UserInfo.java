package hec.model;

import hec.csinterface.LoginCallback;
import hec.lang.NamedType;

import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Tracks the logged-in clients of one host, each keyed by a generated user id; lookups are linear
 * scans in list order and the first matching id wins.
 */
public class UserInfo extends NamedType
{
	// the logged in users
	Vector<UserLoginInfo> _users = new Vector<>();

	
	/**
	 * Only ever grows, so ids within one run do not repeat; being transient, it restarts at 0
	 * after deserialization.
	 */
	transient int userCounter = 0;

	// the ids of all logged in users
	transient String[] loggedInUserIds;

	private String _hostId = "";
	
	public static final String ID_SEPARATOR = "-";

	public UserInfo(String hostId)
	{
		if (hostId!=null)
			_hostId = hostId;
	}


	/** Adds a user to the user list. */
	public String addUser(String userName, String application)
	{
		userCounter++;
		// First form is name-host#count, e.g. "bob-srv1#3" for user bob on host srv1 as the third
		// login.
		String id = new String(userName + ID_SEPARATOR + _hostId + "#" + userCounter);
		try
		{
			for (int i = 0; i < _users.size(); i++)
			{
				// if it matches, increment the counter and check again
				if (_users.elementAt(i).getUserId().equals(id))
				{
					userCounter++;
					// A retried id drops the host and "#", giving "bob-4" rather than
					// "bob-srv1#4", so ids for one name can come in two shapes.
					id = new String(userName + "-" + userCounter);
					// Restarts the scan from the first element after the loop's increment, so the
					// new id is checked against every user again.
					i = -1;
				}
			}

			// no conflicts, make a UserLoginInfo object for it and add it to the list
			UserLoginInfo user = new UserLoginInfo(userName, id);
			user.setLoginTime();
			user.setApplication(application);
			_users.addElement(user);
		}
		catch (IllegalArgumentException iae)
		{
			throw iae;
		}

		return id;
	}

	/**  Removes a user from the user list. */
	public boolean removeUser(String userId)
	{
		try
		{
			for (int i = 0; i < _users.size(); i++)
			{
				// if it matches, remove it
				if (_users.elementAt(i).getUserId().equals(userId))
				{
					// Removes only the first match; any duplicate id left in the list stays.
					_users.removeElementAt(i);
					return true;
				}
			}
		}
		catch (IllegalArgumentException iae)
		{
			throw iae;
		}

		return false;

	}

	public String findUserName(String userId)
	{
		try
		{
			for (int i = 0; i < _users.size(); i++)
			{
				// if it matches, return the userName
				if (_users.elementAt(i).getUserId().equals(userId))
				{
					return _users.elementAt(i).getUserName();
				}
			}
		}
		catch (IllegalArgumentException iae)
		{
			throw iae;
		}

		// Null means no user has this id; callers cannot tell that apart from a user whose name is
		// null.
		return null;
	}
	
	/**  As user can maintain multiple login id's (multi-users of application), the list of user id can be retrieved by userName */
    public String[] findUserIds(String userName)
    {
		// One user name may hold several logins, so every matching id is collected in list order;
		// an empty array means none.
		Vector<String> foundList = new Vector<>();
		for (int i = 0; i < _users.size(); i++)
		{
			UserLoginInfo info = _users.get(i);
			try
			{
				if (info.getUserName().equals(userName))
				{
					foundList.add(info.getUserId());
				}
			}
			catch (IllegalArgumentException iae)
			{
				throw iae;
			}
		}
	
	    String[] results = new String[foundList.size()];
		foundList.copyInto(results);
    	return results;
    }
	
	public void pingUsers()
	{
		LoginCallback callback = null;

		// Walks backwards so that removing the current entry does not shift the entries still to
		// be visited.
		for (int i = _users.size()-1; i>=0; i--)
		{
			UserLoginInfo login = null;
		    try
		    {
		        login = _users.get(i);
		    }
		    catch (Exception e)
		    {
		        continue;
		    }

			try
			{
		        callback = login.getCallback();
		        String userId = login.getUserId();
		        // A login with no callback cannot be reached, so it is dropped without a ping.
		        if (callback == null) {
		            _users.remove(login);
		            continue;       
		        }

				if (pingUser(callback) == false)
				{
					// try once more, waiting for a bit
				    try {
						// The pause is 4 milliseconds before the single retry; a login is removed
						// only after two failed pings in a row.
						Thread.sleep(4);
					}
				    catch (Exception e) {
					}
				    if (pingUser(callback) == false) {
						_users.remove(login);
					}

				}
			}
			catch (Exception e)
			{
				throw e;
			}



		}

		return;


	}

	public boolean pingUser(LoginCallback loginCallback)
	{
		try
		{
			// Any exception from ping, remote or otherwise, counts as the client being gone.
			loginCallback.ping();
			return true;
		}
		catch (Exception e)
		{
			System.out.println("User at url " + loginCallback + " not there");
			return false;

		}
	}

	public boolean setCallbackForUser(String userId, LoginCallback callback)
	{
		for (int i = 0; i < _users.size(); i++)
		{
			// if it matches, add the callback
			UserLoginInfo userInfo = _users.get(i);
			try
			{
				if (userInfo.getUserId().equals(userId))
				{
					userInfo.setCallback(callback);
					return true;
				}
			}
			catch (IllegalArgumentException iae)
			{
				throw iae;
			}
		}

		return false;
	}
	
	public boolean setUrlForUser(String userId, String url)
	{
		for (int i = 0; i < _users.size(); i++)
		{
			// if it matches, set the url
			UserLoginInfo userInfo = _users.elementAt(i);
			try
			{
				if (userInfo.getUserId().equals(userId))
				{
					userInfo.setUrl(url);
					return true;
				}
			}
			catch (IllegalArgumentException iae)
			{
				throw iae;
			}
		}

		return false;
	}

	public boolean setKeyForUser(String userId, long key)
	{
		for (int i = 0; i < _users.size(); i++)
		{
			// if it matches, set the key
			UserLoginInfo userInfo = _users.elementAt(i);
			try
			{
				if (userInfo.getUserId().equals(userId))
				{
					userInfo.setKey(key);
					return true;
				}
			}
			catch (IllegalArgumentException iae)
			{
				throw iae;
			}
		}

		return false;
	}
	/**
	 * checks if the user is logged in
	 * Calls pingUser
	 * @return boolean
	 * @param userId java.lang.String
	 */
	public boolean isLoggedIn(String userId) {
		for (int i = 0; i < _users.size(); i++)
		{
			// if it matches, check for callback and ping
			UserLoginInfo userInfo = _users.get(i);

			if (userInfo.getUserId().equals(userId))
			{
				// Passes the callback even when it is null; the resulting exception inside
				// pingUser is caught and reported as not logged in.
				return pingUser(userInfo.getCallback());
		    }
		}

		return false;
	}
	public String getName()
	{
		return "UserInfo";
	}

	public String[] getLoggedInUsers()
	{
		// Rebuilt on every call and the same array is returned, so a caller holding it sees it
		// replaced, not updated, on the next call.
		loggedInUserIds = new String[_users.size()];

		try
		{
			// go through, pick out the users
			for (int i = 0; i < _users.size(); i++)
			{
				loggedInUserIds[i] = _users.elementAt(i).getUserId();
			}

		}
		catch (IllegalArgumentException iae)
		{
			throw iae;
		}

		return loggedInUserIds;
	}

	public Vector<UserLoginInfo> getUserList() {
		// Returns the live list, so changes made by the caller affect this object directly.
		return _users;
	}

	public String[] getLoggedInURLs()
	{

		String[] urls = new String[_users.size()];

		try
		{
			// go through, pick out the users
			for (int i = 0; i < _users.size(); i++)
			{
				urls[i] = _users.elementAt(i).getUrl();
			}
			return urls;
		}
		catch (IllegalArgumentException iae)
		{
			throw iae;
		}
	}

	/**
	 * Return the url reported by the callback of this user
	 * 
	 * @param userId
	 * @return the url from the user's callback, or null if none could be obtained
	 */
	public String getUrlForUser(String userId)
	{
		String stub = null;
		for (int i=0; i<_users.size(); i++)
		{
			UserLoginInfo userInfo = _users.get(i);
			if (userInfo.getUserId().equals(userId))
			{
				LoginCallback cb = userInfo.getCallback();
				try 
				{
					// A matching user without a callback is skipped and the scan goes on, so a
					// later entry with the same id can still supply the url.
					if (cb == null)
						continue;
					stub = cb.getUrl();
					return stub;
				} 
				catch (RemoteException e) 
				{
					// A remote failure is only logged; the scan continues and null is returned if
					// no other entry answers.
					System.out.println("getUrlForUser: RMI Error getting URL for " + userId);
				}
				catch (IllegalArgumentException iae)
				{
					throw iae;
				}
			}
		}

		return null;
	}

    public LoginCallback getCallbackForUser(String userId)
    {
        for (int i = 0; i < _users.size(); i++)
        {
            // if it matches, return the callback
            UserLoginInfo userInfo = _users.get(i);
            try
            {
                if (userInfo.getUserId().equals(userId))
                {
                    return userInfo.getCallback();
                }
            }
            catch (IllegalArgumentException iae)
            {
                throw iae;
            }
        }

        return null;
    }

	public int size()
	{
		return _users.size();
	}

	/**
	 * Reads a field of this object reflectively.
	 * @param f the field to read
	 * @return java.lang.Object
	 */
	public Object getFieldObject(Field f)
	{
		try
		{
			return f.get(this);
		}
		catch(IllegalAccessException iae)
		{
			return super.getFieldObject(f);
		}
	}

	/**
	 * Sets a field of this object reflectively.
	 * @param f the field to set
	 * @param obj the new value
	 *
	 * @return boolean
	 */
	public boolean setFieldObject(Field f, Object obj)
	{
		try
		{
			f.set(this, obj);
			return true;
		}catch (IllegalAccessException iae)
		{
			return super.setFieldObject(f, obj);
		} catch (IllegalArgumentException iaex) {
			// A value of the wrong type for the field is handed to the parent class rather than
			// thrown.
			return super.setFieldObject(f, obj);
		}
	}

	public List<UserLoginInfo> getClientsForUser(String userName)
	{
		List<UserLoginInfo> results = new ArrayList<UserLoginInfo>();
		for(int i=0; i<_users.size(); i++)
		{
			UserLoginInfo info = _users.get(i);
			try
			{
				if(info.getUserName().equals(userName))
				{
					results.add(info);
				}
			}
			catch(IllegalArgumentException iae)
			{
				throw iae;
			}
		}
		return results;
	}
}
