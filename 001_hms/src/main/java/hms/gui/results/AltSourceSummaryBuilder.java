/*
 * Event-thread task that retitles a SourceSummaryFrame from the SrcSum_Title template with the
 * source filled in, replaces the content pane's children with a new SummaryPanel that also gets
 * rsFilePath, and repacks the frame.
 */
package hms.gui.results;

import java.awt.Container;
import java.text.MessageFormat;

class AltSourceSummaryBuilder
    implements Runnable
{

	final SourceSummaryFrame frame;

	private final String source;

	private final app.gui.ResultSet frame2;

	private final int color;

	private final String rsFileName;

	private final String rsFilePath;

	AltSourceSummaryBuilder(SourceSummaryFrame frame, String source, app.gui.ResultSet frame2, int color, String rsFileName, String rsFilePath)
	{
		this.frame = frame;
		this.source = source;
		this.frame2 = frame2;
		this.color = color;
		this.rsFileName = rsFileName;
		this.rsFilePath = rsFilePath;
	}

	@Override
	public void run()
	{
		String titleTemplate = hms.ResourceLoader.getString("SrcSum_Title");
		Object args[] = new Object[1];
		args[0] = source;
		frame.setTitle(MessageFormat.format(titleTemplate, args));
		Container c = frame.getContentPane();
		// Clearing first leaves the rebuilt frame holding only the new panel.
		c.removeAll();
		// frame.content is assigned before the add, so the frame keeps a reference to the panel
		// now shown.
		frame.content = new SummaryPanel(frame2, color, rsFileName, rsFilePath, source);
		c.add(frame.content);
		frame.pack();
	}
}
