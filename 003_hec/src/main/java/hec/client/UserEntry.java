/*
 * Holds a user name and its selected flag, tied to a users panel.
 */
package hec.client;

class UserEntry
{
	final UsersPanel panel;
	
	String name;
	boolean selected;
	
	UserEntry(UsersPanel panel, String name, boolean selected)
	{
		this.panel = panel;
		this.name = name;
		this.selected = selected;
	}

}
