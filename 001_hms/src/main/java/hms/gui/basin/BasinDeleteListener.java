/*
 * Forwards each action event to the owning chart dialog's deleteBasin and ignores the event's
 * source and command.
 */
package hms.gui.basin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BasinDeleteListener
  implements ActionListener
{
  BasinDeleteListener(BasinChartDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    this.owner.deleteBasin();
  }
  
  final BasinChartDialog owner;
}
