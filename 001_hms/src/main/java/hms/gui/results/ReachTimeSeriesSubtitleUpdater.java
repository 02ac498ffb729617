/*
 * Runnable that fills a ReachTimeSeriesFrame with the subtitle form of ReachTimeSeriesPanel. The
 * title pattern receives only the title, while the subtitle goes to the panel. The new panel
 * replaces any earlier content, is kept in the frame's handler field and the frame is packed.
 */
package hms.gui.results;

import app.gui.ResultSet;
import hms.ResourceLoader;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * a Runnable to update a ReachTimeSeriesFrame
 */
class ReachTimeSeriesSubtitleUpdater implements Runnable { 

	private final String title;
	private final ResultSet app;
	final ReachTimeSeriesFrame frame;
	private final int kind;
	private final String subtitle;
	private final String reachName;
	
	ReachTimeSeriesSubtitleUpdater(ReachTimeSeriesFrame frame, String title, ResultSet app, int kind, String reachName,String subName) {
		this.frame = frame;
		this.title = title;
		this.app = app;
		this.kind = kind;
		this.reachName = reachName;
		this.subtitle = subName;
	}
	
	public void run() {
		// initialize the frame content
		String format = ResourceLoader.getString("RchTS_Title");
		frame.setTitle(MessageFormat.format(format, new Object[] {title}));
		Container contentPane = frame.getContentPane();
		contentPane.removeAll();
		// The subtitle precedes the title here, matching the panel constructor that takes five
		// arguments.
		frame.handler = new ReachTimeSeriesPanel(app, kind, reachName, subtitle,title);
		contentPane.add(frame.handler);
		frame.pack();
	}
}
