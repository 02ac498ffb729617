package hec.lang;

import java.io.Serializable;

/**
 * One line of a password file: the id of the site or service, the user name and the password.
 */
public class PasswordFileEntry implements Serializable
{
	private String _id = "";
	private String _userName;
	private String _password;

	public PasswordFileEntry(String userName, String password)
	{
		_userName = userName;
		_password = password;
	}

	public String getId()
	{
		return _id;
	}

	public void setId(String id)
	{
		_id = id;
	}

	public String getUserName()
	{
		return _userName;
	}

	public String getPassword()
	{
		return _password;
	}
}
