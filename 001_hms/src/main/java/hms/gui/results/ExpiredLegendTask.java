/*
 * Runnable that retitles the owner's legend border as the legend text, " - " and the expired
 * notice, then revalidates and repaints the plot.
 */
package hms.gui.results;

import hms.ResourceLoader;

import javax.swing.border.TitledBorder;

class ExpiredLegendTask implements Runnable
{
	final GraphPanel owner;
	
	ExpiredLegendTask(GraphPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		((TitledBorder)owner.graphPanel.getLegendPanel().getBorder()).setTitle(ResourceLoader.getString("Graph_Legend").concat(" - ").concat(ResourceLoader.getString("ElemGraph_ExecutionExpired")));
		owner.graphPanel.revalidate();
		owner.graphPanel.paintGfx();		
	}
}
