/*
 * Runs later on the event thread and calls showOptimizerLoss on the frame it reaches through its
 * listener.
 */
package app.gui;

class ShowOptimizerLossTask
implements Runnable
{
	final ShowOptimizerLossActionListener	owner;

	ShowOptimizerLossTask( ShowOptimizerLossActionListener listener )
	{
		this.owner = listener;
	}

	@Override
	public void run()
	{
		this.owner.owner.showOptimizerLoss();
	}
}
