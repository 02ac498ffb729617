package hms.gui.results;

import hms.ResourceLoader;

import javax.swing.border.TitledBorder;

/**
 * The legend gets the expired suffix only while hasEnabledInfo is true. Revalidating before
 * painting lets the new title take effect.
 */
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
		String str = ResourceLoader.getString("Graph_Legend");
		if (owner.hasEnabledInfo()) {
			str = str.concat(" - ").concat(ResourceLoader.getString("ElemGraph_ExecutionExpired"));
		}
		border.setTitle(str);
		owner.graphPanel.revalidate();
		owner.graphPanel.paintGfx();		
	}
}
