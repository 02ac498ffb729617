/*
 * Table version of GraphTaskHandler, tracking one element result for a ResultsPanel. A refresh
 * queues TableTaskRunner. A disable marks the info expired and rebuilds the table, at once when
 * inGui is true and otherwise through TableTaskFallback on the event thread. After detach() clears
 * parent and info, the NullPointerException catches make late events do nothing.
 */
package hms.gui.results;

import hms.run.ComponentListener;
import hms.run.ElementResult;

import javax.swing.SwingUtilities;

class TableTaskHandler extends ComponentListener
{
	ResultsPanel parent;
	
	DataDisplayInfo info;
	
	final ResultsPanel outer;
	
	public TableTaskHandler(ResultsPanel outer, ResultsPanel p, ElementResult e)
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
		SwingUtilities.invokeLater(new TableTaskRunner(this));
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
					parent.rebuildTable();
				}
			} catch (NullPointerException nullPointerException) {
				// the handler may already be detached
			}
		}
		else {
			SwingUtilities.invokeLater(new TableTaskFallback(this));
		}
	}
}
