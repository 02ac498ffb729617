/*
 * Queued when a run is disabled off the GUI thread: marks the info expired, then reloads the
 * series if a parent remains.
 */
package hms.gui.results;

class GraphTaskFallback implements Runnable
{
	final GraphTaskHandler owner;
	
	GraphTaskFallback(GraphTaskHandler owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		try {
			owner.info.setExpired(true);
		}
		catch (NullPointerException ex) {
			return;
		}
		finally {
			if (owner.parent != null) {
				owner.parent.loadSeries(owner.owner, owner.info);
			}
		}		
	}
}
