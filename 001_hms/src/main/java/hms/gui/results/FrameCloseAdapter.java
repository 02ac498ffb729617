/*
 * Routes a closing event to ProfileFrame.closeFrame, which hides, releases and disposes; since
 * that frame sets DO_NOTHING_ON_CLOSE, this handler does the closing.
 */
package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class FrameCloseAdapter
    extends InternalFrameAdapter
{
final ProfileFrame frame;

  FrameCloseAdapter(ProfileFrame frame) {
    this.frame = frame;
  }

  /**
   * internalFrameClosing:
   *
   * @param e InternalFrameEvent
   */
  @Override
  public void internalFrameClosing(InternalFrameEvent e) {
    frame.closeFrame();
  }

}
