/*
 * Runs later on the event thread and calls showOptimizerSeries on the frame it reaches through its
 * listener.
 */
package app.gui;

class ShowOptimizerSeriesTask
implements Runnable
{
	final ShowOptimizerSeriesActionListener	owner;

	ShowOptimizerSeriesTask( ShowOptimizerSeriesActionListener listener )
	{
		this.owner = listener;
	}

	@Override
	public void run()
	{
		this.owner.owner.showOptimizerSeries();
	}
}
