/*
 * Runnable that fills a ReachSummaryFrame using the subtitle form of RchSummaryView. It formats
 * the frame title from the RchSum_Title pattern with only the title as argument, so the subtitle
 * is not part of the title. It then swaps in the new view, stores it in the frame's content field
 * and packs.
 */
package hms.gui.results;

import app.gui.ResultSet;
import hms.ResourceLoader;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * a Runnable to update a ReachSummaryFrame
 */
class ReachSummarySubtitleUpdater implements Runnable { 

	private final String title;
	private final ResultSet app;
	final ReachSummaryFrame frame;
	private final int kind;
	private final String subtitle;
	private final String reachName;
	
	ReachSummarySubtitleUpdater(ReachSummaryFrame frame, String title, ResultSet app, int kind, String reachName,String subName) {
		this.frame = frame;
		this.title = title;
		this.app = app;
		this.kind = kind;
		this.reachName = reachName;
		this.subtitle = subName;
	}
	
	public void run() {
		// initialize the frame content
		String format = ResourceLoader.getString("RchSum_Title");
		frame.setTitle(MessageFormat.format(format, new Object[] {title}));
		Container contentPane = frame.getContentPane();
		contentPane.removeAll();
		// The subtitle is passed ahead of the title to match the five-argument view constructor.
		frame.content = new RchSummaryView(app, kind, reachName, subtitle, title);
		contentPane.add(frame.content);
		frame.pack();
	}
}
