/*
 * Runnable that rebuilds the table in the owning frame's content panel.
 */
package hms.gui.results;

class TableRefreshTask implements Runnable
{
	final TableFrame owner;
	
	TableRefreshTask(TableFrame owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		owner.content.rebuildTable();
	}
}
