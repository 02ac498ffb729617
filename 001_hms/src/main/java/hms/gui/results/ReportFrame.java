/*
 * Internal frame that shows an optimizer result graph for a named result and index. The
 * constructor defers building the graph panel to the event thread through OptResultGraphInitTask,
 * so graphPanel stays null until that task runs. A closing request reaches closeFrame, which
 * closes the panel and disposes the frame.
 */
package hms.gui.results;

import hms.Hms;
import hms.IconResources;
import app.gui.ResultSet;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class ReportFrame extends JInternalFrame
  implements ResultSet
{
  protected OptResultGraphPanel graphPanel;
  protected String basinName;
  protected int index;

  public ReportFrame(String basinName, int index)
  {
    setFrameIcon(IconResources.getIcon("EX_Graph"));

    setClosable(true);
    setMaximizable(true);
    setIconifiable(true);
    setResizable(true);

    // Registers the application's main frame as a listener for this frame's events.
    addInternalFrameListener(Hms.hmsFrame());
    addInternalFrameListener(new OptResultGraphCloseListener(this));

    // OptResultGraphCloseListener handles closing through closeFrame.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    this.basinName = basinName;
    this.index = index;
    SwingUtilities.invokeLater(new OptResultGraphInitTask(this, this.basinName, this, this.index));
  }

  public String getBasinName()
  {
    return this.basinName;
  }

  public int getIndex() {
    return this.index;
  }

  /**
   * Unlike closeFrame, this hides and disposes the frame without calling close on the graph panel.
   */
  public void close() {
    setVisible(false);
    this.graphPanel = null;
    dispose();
  }

  public void closeFrame() {
    // The visibility check turns a second call into a no-op, since graphPanel is null after the
    // first call.
    if (isVisible()) {
      setVisible(false);
      this.graphPanel.close();
      this.graphPanel = null;
      dispose();
    }
  }

  /**
   * graphPanel exists only after the init task has run.
   */
  public void printGraph() {
    this.graphPanel.printGraph();
  }

  /** The name of the trial whose results the frame shows. */
  public String getResultName() {
    return basinName;
  }
}
