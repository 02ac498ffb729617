/*
 * Refills a summary frame on the event thread. It sets the window title from the ResSum_Title
 * pattern with title as {0}, replaces all content with a new ResSummaryView, and packs the frame.
 * As ResultsSummaryFrame calls it, title holds the element name and name holds the run name.
 */
package hms.gui.results;

import hms.ResourceLoader;
import app.gui.ResultSet;

import java.awt.Container;
import java.text.MessageFormat;

class SummaryTask implements Runnable
{
  final ResultsSummaryFrame frame;
  private final String title;
  private final ResultSet parent;

  private final int runType;
  private final String name;

  SummaryTask(ResultsSummaryFrame resultsSummaryFrame,
              String title,
              ResultSet parent,
              int runType, String name)
  {
    this.frame = resultsSummaryFrame;

    this.title = title;
    this.parent = parent;

    this.runType = runType;
    this.name = name;
  }

  @Override
  public void run()
  {
    String fmt = ResourceLoader.getString("ResSum_Title");
    Object[] msg =
        {title};
    frame.setTitle(MessageFormat.format(fmt, msg));
    Container contentPane = frame.getContentPane();
    // Clearing the content first means running the task again replaces the old view instead of
    // adding a second one.
    contentPane.removeAll();

    frame.content = new ResSummaryView(parent, runType, name, title);
    contentPane.add(frame.content);
    // Packing after the view is added sizes the window to the new content.
    frame.pack();
  }
}
