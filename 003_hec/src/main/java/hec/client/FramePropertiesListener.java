/*
 * Forwards each action event to the frame's properties method and ignores the event's contents.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FramePropertiesListener
  implements ActionListener
{
  FramePropertiesListener(HecClientFrame frame) {
    this.frame = frame;
  }
  public void actionPerformed(ActionEvent e) { frame.properties(); }

  final HecClientFrame frame;
}
