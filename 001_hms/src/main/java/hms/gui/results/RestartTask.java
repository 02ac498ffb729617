/*
 * Runnable that rebuilds the graph of the owning TimeSeriesFrame's graph panel.
 */
package hms.gui.results;

class RestartTask implements Runnable
{
	final TimeSeriesFrame owner;
	
	RestartTask(TimeSeriesFrame owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		owner.graphPanel.rebuildGraph();		
	}
}
