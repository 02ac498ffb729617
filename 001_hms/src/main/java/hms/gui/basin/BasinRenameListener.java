/*
 * Forwards each action event to the owning chart dialog's renameBasin and ignores the event's
 * source and command.
 */
package hms.gui.basin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BasinRenameListener
  implements ActionListener
{
  BasinRenameListener(BasinChartDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    this.owner.renameBasin();
  }
  
  final BasinChartDialog owner;
}
