/*
 * Disables the compute-all and map pan items; UpdateBasinMetMenuTask is what can enable them
 * again.
 */
package app.gui;

class DisableBasinMetMenuTask
implements Runnable
{
	final MainFrame2	owner;

	DisableBasinMetMenuTask( MainFrame2 frame2 )
	{
		this.owner = frame2;
	}

	@Override
	public void run()
	{
		owner.computeAllItem.setEnabled( false );
		owner.mapPanItem.setEnabled( false );
	}
}
