package hms.gui.results;

import javax.swing.JComponent;

/**
 * Rebuilds a results panel on the event thread: a time-series table is laid out again from its
 * results, an optimization summary rebuilds its panels.
 */
class RefreshTask implements Runnable
{
	private final ElementTimeSeriesPanel table;
	private final OptimizerSummaryPanel summary;

	RefreshTask(ElementTimeSeriesPanel owner)
	{
		this.table = owner;
		this.summary = null;
	}

	RefreshTask(OptimizerSummaryPanel owner)
	{
		this.table = null;
		this.summary = owner;
	}

	public void run()
	{
		JComponent panel;
		// Children are cleared first so the rebuild does not add a second copy of every component.
		if (table != null)
		{
			table.removeAll();
			table.buildLayout();
			panel = table;
		}
		else
		{
			summary.removeAll();
			summary.layoutPanels();
			panel = summary;
		}
		panel.invalidate();
		panel.validate();
		panel.repaint();
	}
}
