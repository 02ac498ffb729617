/*
 * Runs later on the event thread and calls showOptimizerChart on the frame it reaches through its
 * listener.
 */
package app.gui;

class ShowOptimizerChartTask
implements Runnable
{
	final ShowOptimizerChartActionListener	owner;

	ShowOptimizerChartTask( ShowOptimizerChartActionListener listener )
	{
		this.owner = listener;
	}

	@Override
	public void run()
	{
		this.owner.owner.showOptimizerChart();
	}
}
