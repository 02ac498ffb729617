/*
 * Runnable that fills a SummaryDialog. It sets the frame title by formatting the DivSum_Title
 * resource with the title, replaces the content pane with a new DivSummaryView built from the
 * stored arguments, and packs the frame to the view's preferred size.
 */
package hms.gui.results;

import hms.ResourceLoader;
import app.gui.ResultSet;

import java.awt.Container;
import java.text.MessageFormat;

class SummaryContentUpdater implements Runnable
{
	final SummaryDialog frame;
	private final String title;
	private final ResultSet parent;
	private final int index;
	private final String label;
	
	SummaryContentUpdater(SummaryDialog frame, String title, ResultSet parent, int index, String label)
	{
		this.frame = frame;
		this.title = title;
		this.parent = parent;
		this.index = index;
		this.label = label;
	}
	
	@Override
	public void run()
	{
		String format = ResourceLoader.getString("DivSum_Title");
		Object[] objs = new Object[1];
		objs[0] = title;
		frame.setTitle(MessageFormat.format(format, objs));
		Container c = frame.getContentPane();
		// Clearing first means that running this again leaves one view rather than two.
		c.removeAll();
		frame.content = new DivSummaryView(parent, index, label, title);
		c.add(frame.content);
		frame.pack();		
	}
}
