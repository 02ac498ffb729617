/*
 * Event-thread task that retitles a SourceSummaryFrame from the SrcSum_Title template with the
 * source filled in, replaces the content pane's children with a new SummaryPanel built from
 * frame2, color, rsFileName and source, and repacks the frame.
 */
package hms.gui.results;

import java.awt.Container;
import java.text.MessageFormat;

class SourceSummaryBuilder
    implements Runnable
{

	final SourceSummaryFrame frame;

	private final String source;

	private final app.gui.ResultSet frame2;

	private final int color;

	private final String rsFileName;

	SourceSummaryBuilder(SourceSummaryFrame frame, String source, app.gui.ResultSet frame2, int color, String rsFileName)
	{
		this.frame = frame;
		this.source = source;
		this.frame2 = frame2;
		this.color = color;
		this.rsFileName = rsFileName;
	}

	@Override
	public void run()
	{
		String titleTemplate = hms.ResourceLoader.getString("SrcSum_Title");
		Object args[] = new Object[1];
		args[0] = source;
		frame.setTitle(MessageFormat.format(titleTemplate, args));
		Container c = frame.getContentPane();
		c.removeAll();
		frame.content = new SummaryPanel(frame2, color, rsFileName, source);
		c.add(frame.content);
		frame.pack();
	}
}
