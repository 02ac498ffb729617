/*
 * Holds a host, display name and login callback for the send-message window; an entry shows as
 * name (host) and compares equal on host and display name only.
 */
package hec.client;

import hec.csinterface.LoginCallback;

class SendMessageLoginEntry
{
	final SendMessageWindow owner;
	String host;
	String displayName;
	LoginCallback loginCallback;

	public SendMessageLoginEntry(SendMessageWindow parent,
	                             String host_, String name_,
	                             LoginCallback callback_)
	{
		owner = parent;
		host = host_;
		displayName = name_;
		loginCallback = callback_;
	}

	@Override
	public String toString()
	{
		// For example, display name ops on host hostA shows as ops (hostA).
		return displayName + " (" + host + ")";
	}

	@Override
	public boolean equals(Object obj)
	{
		if(obj instanceof SendMessageLoginEntry)
			return equals((SendMessageLoginEntry)obj);
		else
			return false;
	}

	public boolean equals(SendMessageLoginEntry lgn)
	{
		if(lgn == null)
			return false;
		// The callback and owner take no part in equality, and a null host or display name in this
		// entry throws NullPointerException.
		return host.equals(lgn.host)
			&&
		displayName.equals(lgn.displayName);
	}
}
