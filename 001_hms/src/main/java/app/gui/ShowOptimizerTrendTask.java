/*
 * Runs later on the event thread and calls showOptimizerTrend on the frame it reaches through its
 * listener.
 */
package app.gui;

class ShowOptimizerTrendTask
implements Runnable
{
	final ShowOptimizerTrendActionListener	owner;

	ShowOptimizerTrendTask( ShowOptimizerTrendActionListener listener )
	{
		this.owner = listener;
	}

	@Override
	public void run()
	{
		this.owner.owner.showOptimizerTrend();
	}
}
