/*
 * Runnable that fills a ReachSummaryFrame. Its run method formats the title from the RchSum_Title
 * pattern with the title as argument 0. It then replaces the content pane with a new
 * RchSummaryView for the reach, stores that view in the frame's content field and packs the frame.
 */
package hms.gui.results;

import app.gui.ResultSet;
import hms.ResourceLoader;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * a Runnable to update a ReachSummaryFrame
 */
class ReachSummaryFrameUpdater implements Runnable { 

	private final String title;
	private final ResultSet app;
	final ReachSummaryFrame frame;
	private final int kind;
	private final String reachName;
	
	ReachSummaryFrameUpdater(ReachSummaryFrame frame, String title, ResultSet app, int kind, String reachName) {
		this.frame = frame;
		this.title = title;
		this.app = app;
		this.kind = kind;
		this.reachName = reachName;
	}
	
	public void run() {
		// initialize the frame content
		String format = ResourceLoader.getString("RchSum_Title");
		frame.setTitle(MessageFormat.format(format, new Object[] {title}));
		Container contentPane = frame.getContentPane();
		// Removing old content before adding keeps a rerun from leaving two views, and pack sizes
		// the frame to the new view.
		contentPane.removeAll();
		frame.content = new RchSummaryView(app, kind, reachName, title);
		contentPane.add(frame.content);
		frame.pack();
	}
}
