/*
 * On the event thread, retitles a ResultsFrame2, replaces its content with a new
 * TimeSeriesTablePanel2 and packs the frame to the table's preferred size.
 */
package hms.gui.results;

import java.awt.Container;
import java.text.MessageFormat;

import hms.ResourceLoader;
import app.gui.ResultSet;

	class ResultsFrameUpdater2 implements Runnable
	{
		final     ResultsFrame2 frame;
		private final ResultSet parent;
		private final int type;
		private final String description;
		/**
		 * Holds the basin name passed by ResultsFrame2; it fills the title and is the panel's last
		 * argument.
		 */
		private final String name;
		
		ResultsFrameUpdater2(ResultsFrame2 p, String n, ResultSet rs, int t, String d)
		{
			frame = p;
			name = n;
			parent = rs;
			type = t;
			description = d;
		}
		
		public void run()
		{
			String rsTitle = ResourceLoader.getString("ResTS_Title");
			Object[] rsTitleParams = new Object[1];
			rsTitleParams[0] = name;
			
			frame.setTitle(MessageFormat.format(rsTitle, rsTitleParams));
			Container frameContent = frame.getContentPane();
			// Clearing first means a repeated run replaces the old table instead of adding a
			// second one.
			frameContent.removeAll();
			frame.handler = new TimeSeriesTablePanel2(parent,type,description,name);
			frameContent.add(frame.handler);
			frame.pack();
		}
	}
