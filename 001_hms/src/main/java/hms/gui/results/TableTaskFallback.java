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
		// The finally block rebuilds the table even when setExpired throws.
		try {
			owner.info.setExpired(false);
		} catch (NullPointerException nullPointerException) {
			return;
		} finally {
			owner.parent.rebuildTable();
		}	
	}
}
