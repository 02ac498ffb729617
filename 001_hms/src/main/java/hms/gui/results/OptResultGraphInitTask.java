/*
 * Runnable that builds a report frame's contents on the event thread. It titles the frame from a
 * localized pattern, replaces the content pane with a new graph panel for the given result set,
 * title and index, and sizes the frame to 520 by 360.
 */
package hms.gui.results;

import hms.ResourceLoader;
import app.gui.ResultSet;

import java.awt.Container;
import java.text.MessageFormat;

class OptResultGraphInitTask
  implements Runnable
{
  final ReportFrame frame;
  private final String title;
  private final ResultSet owner;
  private final int index;

  OptResultGraphInitTask(ReportFrame frame, String title, ResultSet owner, int index)
  {
    this.frame = frame;
    this.title = title;
    this.owner = owner;
    this.index = index;
  }

  public void run() {
    Object[] TitleArgs = new Object[1];
    TitleArgs[0] = this.title;
    // The title fills placeholder {0} of the localized pattern.
    this.frame.setTitle(MessageFormat.format(ResourceLoader.getString("OptResultGraph_Title"), TitleArgs));

    Container contentPane = this.frame.getContentPane();
    contentPane.removeAll();
    // Stored in the frame's field, which closeFrame and printGraph use later.
    this.frame.graphPanel = new OptResultGraphPanel(this.owner, this.title, this.index);
    contentPane.add(this.frame.graphPanel);

    this.frame.setSize(520, 360);
  }
}
