/*
 * Shows a depth-area summary for an alternative in an internal frame. The constructor sets the
 * frame's options and listeners, then queues SummaryTableInitializer on the event thread to create
 * summaryPanel. Until that runs, summaryPanel is null.
 */
package hms.gui.results;

import hms.Hms;
import hms.IconResources;
import app.gui.ResultSet;
import hms.model.project.compute.AlternativeElement;
import hms.util.FeatureAccess;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/**
 * The internal frame which holds the depth-area-summary panel.
 *
 */
public class ProfileFrame
    extends JInternalFrame
    implements ResultSet
{
protected DepthAreaSumPanel summaryPanel;
protected String projectName;

  public ProfileFrame(AlternativeElement alt) {
    setFrameIcon(IconResources.getIcon("EX_SummaryTable"));
    setClosable(true);
    setMaximizable(true);
    setIconifiable(true);
    setResizable(true);
    addInternalFrameListener(Hms.hmsFrame());
    addInternalFrameListener(new FrameCloseAdapter(this));
    setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
    projectName = alt.getName();
    // The frame is passed twice: once as the frame to fill, and once as the ResultSet handed to
    // the new panel.
    SwingUtilities.invokeLater(new SummaryTableInitializer(this, alt, this));
  }

  public String getProjectName() {
    return projectName;
  }

  @Override
  public void close() {
    setVisible(false);
    summaryPanel = null;
    dispose();
  }

  /**
   * The isVisible check stops a second call, or a call after close, from releasing a summaryPanel
   * that is already null.
   */
  public void closeFrame() {
    if (isVisible()) {
      setVisible(false);
      summaryPanel.release();
      summaryPanel = null;
      dispose();
    }
  }

  public void exportTable() {
    FeatureAccess.export(summaryPanel, true);
  }

  /** The name of the analysis whose results the frame shows. */
  public String getResultName() {
    return projectName;
  }
}
