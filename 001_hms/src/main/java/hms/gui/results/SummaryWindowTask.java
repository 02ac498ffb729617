/*
 * Runnable queued by SummaryFrame4 to fill the frame on the event thread. It sets the frame title
 * from the SubSum_Title pattern and replaces the content pane's children with a new SubSummaryView
 * for the element. It also stores that view in frame.content and packs the frame around it.
 */
package hms.gui.results;

import java.awt.Container;
import java.text.MessageFormat;

import app.gui.ResultSet;
import hms.ResourceLoader;

class SummaryWindowTask implements Runnable
{
  final SummaryFrame4 frame;
  private final String title;
  private final ResultSet resultSet;
  private final int kind;
  private final String name;

  SummaryWindowTask(SummaryFrame4 frame, String title, ResultSet resultSet, int kind, String name)
  {
    this.frame = frame;

    this.title = title;
    this.resultSet = resultSet;
    this.kind = kind;
    this.name = name;
  }

  @Override
  public void run()
  {
    Object[] titleArgs = { this.title };
    this.frame.setTitle(MessageFormat.format(ResourceLoader.getString("SubSum_Title"), titleArgs));
    Container contentPane = this.frame.getContentPane();
    // Clearing first means a repeated run leaves one view rather than stacking a second one under
    // the first.
    contentPane.removeAll();
    this.frame.content = new SubSummaryView(this.resultSet, this.kind, this.name, this.title);
    contentPane.add(this.frame.content);
    this.frame.pack();
  }
}
