/*
 * Reaches the main frame through its listener's owner field and calls openSrdFile on it.
 */
package app.gui;

class SettingsTask
implements Runnable
{
	final SettingsActionListener	owner;

	SettingsTask( SettingsActionListener listener )
	{
		this.owner = listener;
	}

	@Override
	public void run()
	{
		owner.owner.openSrdFile( "" );
	}
}
