/*
 * Queued when a run is disabled off the GUI thread: marks the info expired, then rebuilds the
 * table if a parent remains.
 */
package hms.gui.results;

class TableTaskFallback implements Runnable
{
	final TableTaskHandler owner;
	
	TableTaskFallback(TableTaskHandler owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		try {
			owner.info.setExpired(true);
		} catch (NullPointerException nullPointerException) {
			return;
		} finally {
			if (owner.parent != null) {
				owner.parent.rebuildTable();
			}
		}	
	}
}
