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
		String labelname;
		// update always sets the legend border as a TitledBorder. Only its title text changes
		// here, to the same expired wording update uses, and the plot is kept.
		final TitledBorder labelborder = (TitledBorder) panel.graphPanel.getLegendPanel().getBorder();
		labelname = ResourceLoader.getString("ElemGraph_Legend");
		labelname = labelname.concat(" (" + ResourceLoader.getString("ElemGraph_ExecutionTime") + ": ");
		labelname = labelname.concat(ResourceLoader.getString("ElemGraph_ExecutionExpired") + ")");
		labelborder.setTitle(labelname);
		panel.graphPanel.revalidate();
		panel.graphPanel.paintGfx();
	}
}
