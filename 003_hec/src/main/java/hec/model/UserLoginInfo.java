package hec.model;

import hec.csinterface.LoginCallback;
import hec.io.AsciiSerializable;
import hec.lang.NamedType;

import java.lang.reflect.Field;
import java.rmi.RemoteException;

/**
 *   User information that needs to be kept and maintained for a logged in client.
 */

public  class  UserLoginInfo extends NamedType 
                implements AsciiSerializable{
// has a callback
// has a user name
// has a userid
// has a timestamp

//fields for Asciiserializable interface
	public String _userName=null;
	public String _userId=null;
	public String _url=null;
	public LoginCallback _callback;
	public boolean  _expired=false;
	public long _loginTime = 0;
	public String _application;
    public long _key;

	/**
	 * No-argument form, so instances can be created empty and then filled field by field.
	 */
	public UserLoginInfo(){};

	public UserLoginInfo(String userName, String userId)
	{
		_userName=userName;
		_userId=userId;
	    _url=null;
	}

	// methods for client applications
	public String getUserName()
	{
		return _userName;
	}

	public String getUserId()
	{
		return _userId;
	}

	public LoginCallback getCallback()
	{
		return _callback;
	}

    public long getKey()
    {
        return _key;
    }

    public void setKey(long key)
    {
        _key = key;
    }
	/**
	 * @return String of URL with userId added on to end;  generated if not existing
	 */
	public String getUrl()
	{
	    try
		{
			if (_url == null && _callback != null)
			{
				String url = _callback.getUrl();
				// Built once and cached as callback url + "/" + user id; later calls return the
				// cached value even if the callback changes.
				_url = url+"/"+_userId;
			}
		}
		catch (RemoteException re)
		{
			// On a remote failure the url stays null, so the next call tries the callback again.
			System.out.println("RMI Error getting url for "+_userId);
		}

		return _url;
	}
	
	public void setApplication(String app)
	{
		_application = app;
	}
	
	public String getApplication()
	{
		return _application;
	}
	public void setCallback(LoginCallback callback)
	{
		this._callback = callback;
	}

	public void setUrl(String url)
	{
		_url = url;
		// Replaces any url built from the callback; getUrl then returns this value unchanged.
		System.out.println("Set url for " + _userName + " to " + _url);
	}


    public void setExpired(boolean status)
    {
        _expired = status;
    }

    public boolean isExpired()
    {
        return _expired;
    }
	public void setLoginTime()
	{
		_loginTime = System.currentTimeMillis();
	}

	public long getLoginTime()
	{
		return _loginTime;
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
			return super.setFieldObject(f, obj);
		}
	}


		

}
