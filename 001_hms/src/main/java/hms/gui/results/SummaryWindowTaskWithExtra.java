/*
 * Does the same work as SummaryWindowTask, but carries a second name and passes it through to the
 * five-argument SubSummaryView constructor.
 */
package hms.gui.results;

import java.awt.Container;
import java.text.MessageFormat;

import app.gui.ResultSet;
import hms.ResourceLoader;

class SummaryWindowTaskWithExtra implements Runnable
{
  final SummaryFrame4 frame;
  private final String title;
  private final ResultSet resultSet;
  private final int kind;
  private final String name;
  private final String name2;

  SummaryWindowTaskWithExtra(SummaryFrame4 frame, String title, ResultSet resultSet, int kind, String name, String name2)
  {
    this.frame = frame;

    this.title = title;
    this.resultSet = resultSet;
    this.kind = kind;
    this.name = name;
    this.name2 = name2;
  }

  @Override
  public void run()
  {
    Object[] titleArgs = { this.title };
    this.frame.setTitle(MessageFormat.format(ResourceLoader.getString("SubSum_Title"), titleArgs));
    Container contentPane = this.frame.getContentPane();
    contentPane.removeAll();
    // The view is built and added before pack, so the frame is sized to the new summary's
    // preferred size.
    this.frame.content = new SubSummaryView(this.resultSet, this.kind, this.name, this.name2, this.title);
    contentPane.add(this.frame.content);
    this.frame.pack();
  }
}
