/*
 * Disables the basin item; UpdateBasinRecordTask enables it again only under its own conditions.
 */
package app.gui;

class DisableBasinRecordTask
implements Runnable
{
	final MainFrame2	owner;

	DisableBasinRecordTask( MainFrame2 frame2 )
	{
		this.owner = frame2;
	}

	@Override
	public void run()
	{
		owner.basinItem.setEnabled( false );
	}
}
