package app.gui;

import hms.gui.results.TimeSeriesFrame;

/**
 * Runnable that refreshes the data of the given time series frame when run.
 */
class ResultsViewUpdateTask implements Runnable
{
	final MainFrame2 frame;
	private final TimeSeriesFrame resultsView;
	ResultsViewUpdateTask(MainFrame2 frame, TimeSeriesFrame resultsView) {
		super();
		this.frame = frame;
		this.resultsView = resultsView;
	}
	public void run()
	{
		resultsView.refreshData();
	}
}
