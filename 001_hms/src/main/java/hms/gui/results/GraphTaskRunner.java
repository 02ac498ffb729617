package hms.gui.results;

class GraphTaskRunner implements Runnable
{
	final GraphTaskHandler owner;
	
	GraphTaskRunner(GraphTaskHandler owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		// The finally block runs even after the return in catch. It rebuilds the graph, or closes
		// it once no info remains.
		try {
			owner.parent.removeInfo(owner.info);
		}
		catch (NullPointerException ex) {
			return;
		}
		finally {
			if (owner.parent == null) {
				// Handler already detached; there is no graph left to rebuild or close.
			} else if (owner.parent.getInfoCount() > 0)  {
				owner.parent.rebuildGraph();
			} else {
				owner.parent.closeWithOwner();
			}
		}
	}
}
