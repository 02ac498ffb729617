/*
 * Runnable that calls refresh on the time series frame given at construction, so a results view
 * can be redrawn from a queued task.
 */
package app.gui;

import hms.gui.results.TimeSeriesFrame;

class ResultsViewRedrawTask implements Runnable
{
	final MainFrame2 frame;
	private final TimeSeriesFrame resultsView;
	ResultsViewRedrawTask(MainFrame2 frame, TimeSeriesFrame resultsView) {
		super();
		this.frame = frame;
		this.resultsView = resultsView;
	}
	public void run()
	{
		resultsView.refresh();
	}
}
