package app.gui;

import hms.gui.results.GraphFrameBase;

/**
 * Runnable that shows the given graph frame's graph again when run.
 */
class ResultsPanelUpdateTask implements Runnable
{
	final MainFrame2 frame;
	private final GraphFrameBase resultsPanel;
	ResultsPanelUpdateTask(MainFrame2 frame, GraphFrameBase resultsPanel) {
		super();
		this.frame = frame;
		this.resultsPanel = resultsPanel;
	}
	public void run()
	{
		resultsPanel.showGraph();
	}
}
