/*
 * Refills a ResultsFrame2 on the event thread like ResultsFrameUpdater2, but the table panel also
 * gets a subtitle, which ResultsFrame2 fills with the point name.
 */
package hms.gui.results;

import java.awt.Container;
import java.text.MessageFormat;

import hms.ResourceLoader;
import app.gui.ResultSet;

	class ResultsFrameUpdaterWithSubtitle implements Runnable
	{
		final     ResultsFrame2 frame;
		private final ResultSet parent;
		private final int type;
		private final String description;
		private final String name;
		private final String subtitle;
		
		ResultsFrameUpdaterWithSubtitle(ResultsFrame2 p, String n, ResultSet rs, int t, String d, String s)
		{
			frame = p;
			name = n;
			parent = rs;
			type = t;
			description = d;
			subtitle = s;
		}
		
		public void run()
		{
			String rsTitle = ResourceLoader.getString("ResTS_Title");
			Object[] rsTitleParams = new Object[1];
			rsTitleParams[0] = name;
			
			frame.setTitle(MessageFormat.format(rsTitle, rsTitleParams));
			Container frameContent = frame.getContentPane();
			frameContent.removeAll();
			// After the type, the panel gets the element name (description), the point name
			// (subtitle) and the basin name (name), in that order.
			frame.handler = new TimeSeriesTablePanel2(parent,type,description,subtitle,name);
			frameContent.add(frame.handler);
			frame.pack();
		}
	}
