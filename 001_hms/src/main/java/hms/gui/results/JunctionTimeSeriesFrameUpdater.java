/*
 * Runnable that rebuilds a junction time-series frame's content on whatever thread runs it. Its
 * run method formats the frame title from a resource pattern and replaces the content pane with a
 * new JunctionTimeSeriesPanel. It also stores that panel in the frame's handler field and re-packs
 * the frame.
 */
package hms.gui.results;

import app.gui.ResultSet;
import hms.ResourceLoader;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * a Runnable to update a JunctionTimeSeriesFrame
 */
class JunctionTimeSeriesFrameUpdater implements Runnable { 

	private final String title;
	private final ResultSet app;
	private final String subtitle;
	final JunctionTimeSeriesFrame frame;
	private final int kind;
	private final String junctionName;
	
	JunctionTimeSeriesFrameUpdater(JunctionTimeSeriesFrame frame, String title, ResultSet app, int kind, String junctionName,String subName) {
		this.frame = frame;
		this.title = title;
		this.app = app;
		this.kind = kind;
		this.junctionName = junctionName;
		this.subtitle = subName;
	}
	
	public void run() {
		// initialize the frame content
		String format = ResourceLoader.getString("JctTS_Title");
		frame.setTitle(MessageFormat.format(format, new Object[] {title}));
		Container contentPane = frame.getContentPane();
		// Clearing first keeps an earlier panel from staying beside the new one when the frame is
		// rebuilt, and pack afterwards sizes the frame to the new panel.
		contentPane.removeAll();
		frame.handler = new JunctionTimeSeriesPanel(app, kind, junctionName, subtitle, title);
		contentPane.add(frame.handler);
		frame.pack();
	}
}
