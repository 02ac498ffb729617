/*
 * Runnable that passes one DataDisplayInfo to the owning TimeSeriesFrame's graph panel through
 * setDisplayInfo.
 */
package hms.gui.results;

class ShowInfoTask implements Runnable
{
	final TimeSeriesFrame owner;
	private final DataDisplayInfo info;
	
	ShowInfoTask(TimeSeriesFrame owner, DataDisplayInfo info)
	{
		this.owner = owner;
		this.info = info;
	}
	
	@Override
	public void run()
	{
		owner.graphPanel.setDisplayInfo(info);
	}
}
