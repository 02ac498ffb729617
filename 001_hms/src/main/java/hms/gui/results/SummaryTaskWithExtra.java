/*
 * Works like the plain summary task, refilling a frame's title and content on the event thread. It
 * also carries an extra string, the operation name from ResultsSummaryFrame, which is passed to
 * the view between the run name and the element title.
 */
package hms.gui.results;

import hms.ResourceLoader;
import app.gui.ResultSet;

import java.awt.Container;
import java.text.MessageFormat;

class SummaryTaskWithExtra implements Runnable
{
  final ResultsSummaryFrame frame;
  private final String title;
  private final ResultSet parent;

  private final int runType;
  private final String name;
  private final String extra;

  SummaryTaskWithExtra(ResultsSummaryFrame resultsSummaryFrame,
              String title,
              ResultSet parent,
              int runType, String name, String extra)
  {
    this.frame = resultsSummaryFrame;

    this.title = title;
    this.parent = parent;

    this.runType = runType;
    this.name = name;
    this.extra = extra;
  }

  @Override
  public void run()
  {
    String fmt = ResourceLoader.getString("ResSum_Title");
    Object[] msg =
        {title};
    frame.setTitle(MessageFormat.format(fmt, msg));
    Container contentPane = frame.getContentPane();
    // Removing all content first keeps a rerun of this task from leaving the previous view beside
    // the new one.
    contentPane.removeAll();

    // The argument order matters: the run name, the extra operation name, then the element title,
    // as this five-argument view constructor takes them.
    frame.content = new ResSummaryView(parent, runType, name, extra, title);
    contentPane.add(frame.content);
    frame.pack();
  }
}
