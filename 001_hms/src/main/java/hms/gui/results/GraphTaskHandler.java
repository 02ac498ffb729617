/*
 * Listens to one element result and keeps a GraphPanel in step with it. A refresh queues
 * GraphTaskRunner on the event thread. A disable marks the info expired and redraws the panel,
 * directly when inGui is true and otherwise through GraphTaskFallback. detach() clears parent and
 * info, and the NullPointerException catches make late events on a detached handler do nothing.
 */
package hms.gui.results;

import hms.run.ComponentListener;
import hms.run.ElementResult;

import javax.swing.SwingUtilities;

class GraphTaskHandler extends ComponentListener
{
	GraphPanel parent;
	
	DataDisplayInfo info;
	
	final GraphPanel outer;
	
	public GraphTaskHandler(GraphPanel outer, GraphPanel p, ElementResult e)
	{
		super(e);
		this.outer = outer;
		this.parent = p;
		this.info = null;
	}
	
	@Override
	public void detach()
	{
		super.detach();
		parent = null;
		info = null;
	}
	
	public void setInfo(DataDisplayInfo i)
	{
		info = i;
	}
	
	@Override
	public void onEnabled(boolean inGui)
	{
	}

	@Override
	public void onRefresh()
	{
		SwingUtilities.invokeLater(new GraphTaskRunner(this));
	}

	@Override
	public void onDisabled(boolean inGui)
	{
		if (inGui) {
			try {
				try {
					info.setExpired(true);
				}
				finally {
					parent.scheduleRedraw();
				}
			}
			catch (NullPointerException nullPointerException) {
				// the handler may already be detached
			}
		}
		else {
			SwingUtilities.invokeLater(new GraphTaskFallback(this));
		}
	}
}
