/*
 * On each action event, such as a timer tick, asks the held client mode to update its current
 * time.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ClientModeTimerListener
  implements ActionListener
{

  public ClientModeTimerListener(ClientMode mode)
  {
    this.mode = mode;
  }

  public void actionPerformed(ActionEvent ev)
  {
    mode.updateCurrentTime();
  }

  final ClientMode mode;
}
