package hms.gui.results;

import javax.swing.border.TitledBorder;

import hms.ResourceLoader;

/**
 * Modifies the legend title to show that the time is expired, and repaints
 */
class LegendTitleUpdater2 implements Runnable
{

	final GraphPanel3 panel;
	/**
	 * Constructor for a LegendTitleUpdater2
	 */
	LegendTitleUpdater2( GraphPanel3 p)
	{
		panel = p;
	}

	@Override
	public void run()
	{
		String legendTitle;
		// update always sets the legend border as a TitledBorder. Only its title text changes
		// here, to the same expired wording update uses, and the plot is kept.
		final TitledBorder legendBorder = (TitledBorder) panel.graphPanel.getLegendPanel().getBorder();
		legendTitle = ResourceLoader.getString("ElemGraph_Legend");
		legendTitle = legendTitle.concat(" (" + ResourceLoader.getString("ElemGraph_ExecutionTime") + ": ");
		legendTitle = legendTitle.concat(ResourceLoader.getString("ElemGraph_ExecutionExpired") + ")");
		legendBorder.setTitle(legendTitle);
		panel.graphPanel.revalidate();
		panel.graphPanel.paintGfx();
	}
}
