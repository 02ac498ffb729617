/*
 * Its constructors queue a SummaryWindowTask, or a SummaryWindowTaskWithExtra when a second name
 * is given, on the Swing event thread, passing the frame as both target and result set. The
 * content is therefore built only after the constructor has returned.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

public class SummaryFrame4 extends SummaryFrame2
{
  public SummaryFrame4(int kind, String name, String title)
  {
    super(kind, name, title);
    openSummary(kind, name, title);
  }

  public SummaryFrame4(int kind, String name, String name2, String title)
  {
    super(kind, name, name2, title);
    openSummaryWithExtra(kind, name, name2, title);
  }

  public void openSummary(int kind, String name, String title)
  {
    SwingUtilities.invokeLater(new SummaryWindowTask(this, title, this, kind, name));
  }

  public void openSummaryWithExtra(int kind, String name, String name2, String title)
  {
    SwingUtilities.invokeLater(new SummaryWindowTaskWithExtra(this, title, this, kind, name, name2));
  }
}
