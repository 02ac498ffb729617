package hms.gui.results;

/**
 * Run on the event thread when an update of a time-series table ends: the panel is laid out again
 * from its results, so the last-executed time shows again in place of the expired note.
 */
class UnlockTask implements Runnable
{
	final ElementTimeSeriesPanel owner;

	UnlockTask(ElementTimeSeriesPanel owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		new RefreshTask(owner).run();
	}
}
