/*
 * Disables the basin options item and every subbasin and reach method change item in one pass.
 * Nothing is checked first, so the task applies whether or not a project is open, and other code
 * must restore the enabled state.
 */
package app.gui;

class DisableMainButtonsTask
implements Runnable
{
	final MainFrame2	owner;

	DisableMainButtonsTask( MainFrame2 frame2 )
	{
		this.owner = frame2;
	}

	@Override
	public void run()
	{
		owner.basinOptionsItem.setEnabled( false );
		owner.changeSubbasinSurfaceItem.setEnabled( false );
		owner.changeSubbasinLossItem.setEnabled( false );
		owner.changeSubbasinTransformItem.setEnabled( false );
		owner.changeSubbasinBaseflowItem.setEnabled( false );
		owner.changeSubbasinMethodItem.setEnabled( false );
		owner.changeReachLossItem.setEnabled( false );
		owner.changeReachRouteItem.setEnabled( false );
		owner.changeReachSedimentItem.setEnabled( false );
	}
}
