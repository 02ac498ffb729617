/*
 * Runs later on the event thread and calls showOptimizerDetail on the frame it reaches through its
 * listener.
 */
package app.gui;

class ShowOptimizerDetailTask
implements Runnable
{
	final ShowOptimizerDetailActionListener	owner;

	ShowOptimizerDetailTask( ShowOptimizerDetailActionListener listener )
	{
		this.owner = listener;
	}

	@Override
	public void run()
	{
		this.owner.owner.showOptimizerDetail();
	}
}
