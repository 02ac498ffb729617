/*
 * Runnable that passes one DataDisplayInfo to the table frame's content panel through
 * setDisplayInfo.
 */
package hms.gui.results;

class TableShowInfoTask implements Runnable
{
	final TableFrame owner;
	private final DataDisplayInfo info;
	
	TableShowInfoTask(TableFrame owner, DataDisplayInfo info)
	{
		this.owner = owner;
		this.info = info;
	}
	
	@Override
	public void run()
	{
		owner.content.setDisplayInfo(info);
	}	
}
