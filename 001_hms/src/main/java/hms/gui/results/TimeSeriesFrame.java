/*
 * Internal frame that hosts a time-series graph panel for a project. The constructor sets up the
 * frame and queues ResultsFrameLayoutTask on the event thread, which creates graphPanel and sizes
 * and places the frame. The methods that delegate to graphPanel need that task to have run first.
 * showFrame, showInfo and refreshData queue their work with invokeLater instead of acting at once.
 */
package hms.gui.results;

import hms.Hms;
import hms.IconResources;
import hms.ResourceLoader;
import hms.util.FeatureAccess;
import app.gui.ResultSet;
import hms.model.Project;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class TimeSeriesFrame extends JInternalFrame
  implements ResultSet
{
  protected GraphPanel graphPanel;

  public TimeSeriesFrame(JDesktopPane desktop, Project project)
  {
    setFrameIcon(IconResources.getIcon("EX_Graph"));
    setTitle(ResourceLoader.getString("Graph_Title"));

    setClosable(true);
    setMaximizable(true);
    setIconifiable(true);
    setResizable(true);
    addInternalFrameListener(Hms.hmsFrame());
    addInternalFrameListener(new ResultsFrameCloseListener(this));

    // Closing goes through ResultsFrameCloseListener and closeFrame.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    // invokeLater runs tasks in order, so a showFrame called after construction runs after this
    // layout task, when graphPanel already exists.
    SwingUtilities.invokeLater(new ResultsFrameLayoutTask(this, this, project, desktop));
  }

  public void showFrame()
  {
    SwingUtilities.invokeLater(new ResultsFrameShowTask(this));
  }

  public void close()
  {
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

  public void setPointerAdapter() {
    this.graphPanel.setPointerAdapter();
  }

  public void setZoomAdapter() {
    this.graphPanel.setZoomAdapter();
  }

  public void showPropertiesDialog() {
    this.graphPanel.showPropertiesDialog();
  }

  public boolean hasInfo(int id, String element)
  {
    return this.graphPanel.hasInfo(id, element);
  }

  public void applyFeatureAccess() {
    FeatureAccess.apply(this.graphPanel, true);
  }

  /**
   * The update is queued on the event thread rather than applied at once.
   */
  public void showInfo(DataDisplayInfo info)
  {
    SwingUtilities.invokeLater(new ShowInfoTask(this, info));
  }

  public void refreshData() {
    SwingUtilities.invokeLater(new RestartTask(this));
  }

  /** True when the graph shows a series of the given kind from the named run or trial. */
  public boolean matches(int type, String name) {
    // The null check makes this return false before the layout task runs and after the frame is
    // closed.
    return graphPanel != null && graphPanel.hasInfo(type, name);
  }

  /** Reads the shown series again; see refreshData. */
  public void refresh() {
    refreshData();
  }
}
