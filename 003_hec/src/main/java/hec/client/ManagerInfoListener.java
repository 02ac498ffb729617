/*
 * Forwards each action event to the frame's managerInfo method and ignores the event's contents.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ManagerInfoListener
  implements ActionListener
{
  ManagerInfoListener(HecClientFrame frame) {
    this.frame = frame;
  }
  public void actionPerformed(ActionEvent e) { frame.managerInfo(); }

  final HecClientFrame frame;
}
