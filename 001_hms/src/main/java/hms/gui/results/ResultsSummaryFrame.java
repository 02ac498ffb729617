/*
 * Opens a results summary window for one element and defers filling it to a task queued on the
 * Swing event thread. The four-argument form carries an extra operation name through to a task
 * that passes it on to the view.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

public class ResultsSummaryFrame extends SummaryFrame2
{
  public ResultsSummaryFrame(int runType, String runName, String elementName)
  {
    super(runType, runName, elementName);

    showSummary(runType, runName, elementName);
  }

  public ResultsSummaryFrame(int runType, String runName, String opName
    , String elementName)
  {
    super(runType, runName, opName, elementName);

    showSummary(runType, runName, opName, elementName);
  }

  public void showSummary(int runType, String runName, String elementName)
  {
    // The frame is passed twice: once as the window to fill and once as the parent result set for
    // the view. invokeLater queues the task instead of building the content during this call.
    SwingUtilities.invokeLater(new SummaryTask(this, elementName, this,
      runType, runName));
  }

  public void showSummary(int runType, String runName, String opName
    , String elementName)
  {
    SwingUtilities.invokeLater(new SummaryTaskWithExtra(this, elementName, this,
      runType, runName, opName));
  }
}
