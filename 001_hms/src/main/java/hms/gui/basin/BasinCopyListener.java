/*
 * Forwards each action event to the owning chart dialog's copyBasin and ignores the event's
 * contents.
 */
package hms.gui.basin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BasinCopyListener
  implements ActionListener
{
  BasinCopyListener(BasinChartDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    this.owner.copyBasin();
  }
  
  final BasinChartDialog owner;
}
