/*
 * Sets the frame's status text back to Ready whenever the mouse moves over the component this
 * listener is attached to.
 */
package hec.client;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class FrameStatusMouseListener extends MouseMotionAdapter
{

  FrameStatusMouseListener(HecClientFrame frame) {
    super();
    this.frame = frame;
  }

  public void mouseMoved(MouseEvent e) {
    frame.printStatus("Ready");
  }

  final HecClientFrame frame;
}
