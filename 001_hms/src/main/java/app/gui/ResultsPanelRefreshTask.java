/*
 * Runnable that calls refresh on the graph frame given at construction, so a results graph can be
 * refreshed from a queued task.
 */
package app.gui;

import hms.gui.results.GraphFrameBase;

class ResultsPanelRefreshTask implements Runnable
{
	final MainFrame2 frame;
	private final GraphFrameBase resultsPanel;
	ResultsPanelRefreshTask(MainFrame2 frame, GraphFrameBase resultsPanel) {
		super();
		this.frame = frame;
		this.resultsPanel = resultsPanel;
	}
	public void run()
	{
		resultsPanel.refresh();
	}
}
