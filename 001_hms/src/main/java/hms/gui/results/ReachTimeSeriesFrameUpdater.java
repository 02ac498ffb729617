/*
 * Runnable that fills a ReachTimeSeriesFrame. Its run method formats the title from the
 * RchTS_Title pattern and clears the content pane. It then adds a new ReachTimeSeriesPanel built
 * from the stored kind, reach name and title, keeps it in the frame's handler field and packs.
 */
package hms.gui.results;

import app.gui.ResultSet;
import hms.ResourceLoader;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * a Runnable to update a ReachTimeSeriesFrame
 */
class ReachTimeSeriesFrameUpdater implements Runnable { 

	private final String title;
	private final ResultSet app;
	final ReachTimeSeriesFrame frame;
	private final int kind;
	private final String reachName;
	
	ReachTimeSeriesFrameUpdater(ReachTimeSeriesFrame frame, String title, ResultSet app, int kind, String reachName) {
		this.frame = frame;
		this.title = title;
		this.app = app;
		this.kind = kind;
		this.reachName = reachName;
	}
	
	public void run() {
		// initialize the frame content
		String format = ResourceLoader.getString("RchTS_Title");
		frame.setTitle(MessageFormat.format(format, new Object[] {title}));
		Container contentPane = frame.getContentPane();
		// Clearing first prevents a second run from stacking panels; pack then fits the frame to
		// the new panel.
		contentPane.removeAll();
		frame.handler = new ReachTimeSeriesPanel(app, kind, reachName, title);
		contentPane.add(frame.handler);
		frame.pack();
	}
}
