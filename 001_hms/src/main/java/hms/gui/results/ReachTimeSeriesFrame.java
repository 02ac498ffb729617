/*
 * Frame for reach time series whose content is built later on the Swing event thread. Each
 * constructor schedules the matching updater through invokeLater, with or without a subtitle. The
 * frame passes itself both as the target and as the ResultSet, so the panel is not yet present
 * when the constructor returns.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

public class ReachTimeSeriesFrame extends ResultsFrameBase {
	
	public ReachTimeSeriesFrame(int kind, String elemName, String title) {
		super(kind, elemName, title);
		initSeries(kind, elemName, title);
	}
	
	public ReachTimeSeriesFrame(int kind, String elemName, String subtitle,String title) {
		super(kind, elemName, subtitle, title);
		initSeriesWithSubtitle(kind , elemName,  subtitle, title);
	}
	
	public void initSeries(int kind, String elemName, String title) {
		// initialize the frame on the event thread
		SwingUtilities.invokeLater(new ReachTimeSeriesFrameUpdater(this,title, this, kind,elemName)); 
	
	}
	public void initSeriesWithSubtitle(int kind, String elemName, String subName,String title) {
		// initialize the frame on the event thread
		SwingUtilities.invokeLater(new ReachTimeSeriesSubtitleUpdater(this,title, this, kind,elemName,subName)); 
	
	}
}
