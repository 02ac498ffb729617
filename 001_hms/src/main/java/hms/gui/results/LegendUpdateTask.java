/*
 * Resets the owner's legend title to the plain legend text, adds the expired notice only when
 * hasEnabledInfo() is true, then revalidates and repaints.
 */
package hms.gui.results;

import hms.ResourceLoader;

import javax.swing.border.TitledBorder;

class LegendUpdateTask implements Runnable
{
	final GraphPanel owner;
	
	LegendUpdateTask(GraphPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		TitledBorder border = (TitledBorder)owner.graphPanel.getLegendPanel().getBorder();
		String legendTitle = ResourceLoader.getString("Graph_Legend");
		if (owner.hasEnabledInfo()) {
			legendTitle = legendTitle.concat(" - ").concat(ResourceLoader.getString("ElemGraph_ExecutionExpired"));
		}
		border.setTitle(legendTitle);
		owner.graphPanel.revalidate();
		owner.graphPanel.paintGfx();		
	}
}
