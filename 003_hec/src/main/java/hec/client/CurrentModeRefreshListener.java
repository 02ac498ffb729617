/*
 * Looks up the frame's current mode when the action fires and refreshes that mode, whichever one
 * it is at that moment.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CurrentModeRefreshListener
  implements ActionListener
{
  CurrentModeRefreshListener(HecClientFrame frame) {
    this.frame = frame;
  }
  public void actionPerformed(ActionEvent e) { frame.getCurrentMode().refreshMode(); }

  final HecClientFrame frame;
}
