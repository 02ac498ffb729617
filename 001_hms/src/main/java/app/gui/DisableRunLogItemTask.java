/*
 * Disables the compute-multiple item; UpdateRunLogItemTask enables it again when the project has
 * entries for it.
 */
package app.gui;

class DisableRunLogItemTask
implements Runnable
{
	final MainFrame2	owner;

	DisableRunLogItemTask( MainFrame2 frame2 )
	{
		this.owner = frame2;
	}

	@Override
	public void run()
	{
		owner.computeMultipleItem.setEnabled( false );
	}
}
