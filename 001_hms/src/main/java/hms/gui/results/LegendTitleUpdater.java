/*
 * Runnable, queued by onExecutionExpired, that retitles the legend border with the current label
 * and repaints; a null legend border is silently skipped.
 */
package hms.gui.results;

import javax.swing.border.TitledBorder;

class LegendTitleUpdater implements Runnable {

	final OptResultGraphPanel panel;

	LegendTitleUpdater(OptResultGraphPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void run() {
		try {
			((TitledBorder) panel.graphPanel.getLegendPanel().getBorder()).setTitle(panel.buildLegendLabel());
			panel.graphPanel.revalidate();
			panel.graphPanel.paintGfx();
		} catch (NullPointerException npe) {
		}
	}
}
