/*
 * Queued on refresh: removes the handler's info from the table, then rebuilds the table if series
 * remain or closes the panel when none are left. It does nothing once the handler is detached.
 */
package hms.gui.results;

class TableTaskRunner implements Runnable
{
	final TableTaskHandler owner;
	
	TableTaskRunner(TableTaskHandler owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		try {
			owner.parent.removeInfo(owner.info);
		}
		catch (NullPointerException npe) {
			return;
		}
		finally {
			if (owner.parent == null) {
				// handler already detached, nothing to refresh
			} else if (owner.parent.getInfoCount() > 0) {
				owner.parent.rebuildTable();
			} else {
				owner.parent.close();
			}
		}
	}
}
