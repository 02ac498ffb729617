/*
 * Forwards each action event to the frame's memoryMonitor_Action method and ignores the event's
 * contents.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MemoryMonitorListener
  implements ActionListener
{

  MemoryMonitorListener(HecClientFrame frame) {
    this.frame = frame;
  }

  public void actionPerformed(ActionEvent e) {
    frame.memoryMonitor_Action();
  }

  final HecClientFrame frame;
}
