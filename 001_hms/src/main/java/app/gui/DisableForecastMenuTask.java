/*
 * Disables the data export item and the compute queue menu, leaving the menu's items in place.
 */
package app.gui;

class DisableForecastMenuTask
implements Runnable
{
	final MainFrame2	owner;

	DisableForecastMenuTask( MainFrame2 frame2 )
	{
		this.owner = frame2;
	}

	@Override
	public void run()
	{
		owner.dataExportItem.setEnabled( false );
		owner.computeQueueMenu.setEnabled( false );
	}
}
