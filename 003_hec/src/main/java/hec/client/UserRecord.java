/*
 * Key and label with a vector of entries that starts empty; toString returns the label.
 */
package hec.client;

import java.util.Vector;

public final class UserRecord
{
	final UsersPanel panel;
	
	public String key;
	public String label;
	public Vector entries;

	public UserRecord(UsersPanel panel)
	{
		this.panel = panel;
		entries = new Vector();
	}

	public String toString()
	{
		return label;
	}

}
