/*
 * Opens a results window for one element and defers filling it to the Swing event thread. Each
 * constructor calls the matching open method, which queues a SubbasinTsUpdater, or a
 * SubbasinTsUpdaterExtended when a second name is given, passing this window as two of its
 * arguments.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

public class SummaryDialog2 extends ResultsFrameBase
{
  public SummaryDialog2(int kind, String name, String title)
  {
    super(kind, name, title);
    openSummaryDialog(kind, name, title);
  }

  public SummaryDialog2(int kind, String name, String name2, String title)
  {
    super(kind, name, name2, title);
    openSummaryDialogWithExtra(kind, name, name2, title);
  }

  public void openSummaryDialog(int kind, String name, String title)
  {
    SwingUtilities.invokeLater(new SubbasinTsUpdater(this, title, this, kind, name));
  }

  public void openSummaryDialogWithExtra(int kind, String name, String name2, String title)
  {
    SwingUtilities.invokeLater(new SubbasinTsUpdaterExtended(this, title, this, kind, name, name2));
  }
}
