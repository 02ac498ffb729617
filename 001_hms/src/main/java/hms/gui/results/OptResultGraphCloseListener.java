/*
 * Forwards an internal frame's closing request to the report frame's closeFrame, which performs
 * the teardown.
 */
package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class OptResultGraphCloseListener extends InternalFrameAdapter
{
  final ReportFrame frame;

  OptResultGraphCloseListener(ReportFrame frame)
  {
    this.frame = frame;
  }

  public void internalFrameClosing(InternalFrameEvent e) {
    this.frame.closeFrame();
  }
}
