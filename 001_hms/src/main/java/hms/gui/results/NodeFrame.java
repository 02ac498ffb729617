/*
 * Provides the internal window that shows an OptimizerSummaryPanel2 for a named object and serves
 * as its ResultSet. The constructor sets up the frame and queues an
 * OptimizationParameterSummaryInitializer on the Swing event queue. That task sets the title,
 * creates panel and sizes the frame, so panel is null until it has run. Closing goes through
 * OptimizationFrameClosingAdapter to closeFrame, because the default close operation does nothing.
 */
package hms.gui.results;

import hms.Hms;
import hms.IconResources;
import app.gui.ResultSet;
import hms.util.FeatureAccess;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

//------------------------------------------------------------------------------
//
// Class:
//
//  NodeFrame
//
// Description:
//
//  Internal window to show the optimization parameter summary
//
//------------------------------------------------------------------------------

public class NodeFrame
  extends JInternalFrame
  implements ResultSet
  {


//------------------------------------------------------------------------------
// Variables - Protected Fields
//------------------------------------------------------------------------------
  protected OptimizerSummaryPanel2 panel;
  /**
   * objectName is returned by both getObjectName and getResultName.
   */
  protected String objectName;

//------------------------------------------------------------------------------
// Access
//------------------------------------------------------------------------------
  public String
getObjectName()
  {
    return objectName;
  }

//------------------------------------------------------------------------------
// Construction
//------------------------------------------------------------------------------
  public
NodeFrame (final String objectName)
  {
    super();
    setFrameIcon(IconResources.getIcon("EX_SummaryTable"));
    setClosable(true);
    setMaximizable(true);
    setIconifiable(true);
    setResizable(true);
    // Both the application frame and the closing adapter receive this frame's events.
    addInternalFrameListener(Hms.hmsFrame());
    addInternalFrameListener(new OptimizationFrameClosingAdapter(this));
    // Because of DO_NOTHING_ON_CLOSE, hiding and disposing on close happen only in closeFrame,
    // reached through OptimizationFrameClosingAdapter.
    setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
    this.objectName = objectName;
    final String name = this.objectName;
    // The frame is passed both as the frame to fill and as the owning ResultSet. Since the task is
    // queued, panel is still null when the constructor returns.
    SwingUtilities.invokeLater(new OptimizationParameterSummaryInitializer(this, name, this));  
  }

//------------------------------------------------------------------------------
// Implementation / ResultSet Interface
//------------------------------------------------------------------------------
  @Override
  public void
close()
  {
    // close hides and disposes the frame but does not call panel.dispose, unlike closeFrame.
    setVisible(false);
    panel = null;
    dispose();
  }

//------------------------------------------------------------------------------
// Member Functions
//------------------------------------------------------------------------------
  public void
closeFrame()
  {
    // The visibility check makes a second call do nothing, at a point where panel is already null.
    if ( isVisible() )
    {
      setVisible(false);
      panel.dispose();
      panel = null;
      dispose();
    }
  }
  public void
writeReport()
  {
    // panel must have been set by the initializer and not yet cleared by close or closeFrame when
    // a report is written.
    FeatureAccess.writeReport(panel, true);
  }


  

  /** The name of the optimization trial whose results the frame shows. */
  public String getResultName() {
    // Returns the same value as getObjectName.
    return objectName;
  }
} //NodeFrame
